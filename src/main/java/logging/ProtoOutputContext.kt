/*
 * Writes fields straight to the stream. A nested object is first encoded into its own buffer by a
 * child context that shares the same encoders, because its byte length has to be written before
 * it.
 */
package logging

import encoding.Encoder
import encoding.FieldWriter
import java.io.ByteArrayOutputStream
import java.io.OutputStream

/**
 * Protobuf wire format: booleans and integers as varints (wire type 0), strings and nested
 * objects length-delimited (wire type 2); null fields are left out.
 */
class ProtoOutputContext(
    private val out: OutputStream,
    private val objectEncoders: Map<Any?, Any?>,
    private val valueEncoders: Map<Any?, Any?>,
    private val fallback: FallbackEncoder,
) : FieldWriter {
    override fun add(name: String, number: Int, value: Any?) {
        when (value) {
            null -> {}
            is Boolean -> varint(number, if (value) 1 else 0)
            is Int -> varint(number, value.toLong())
            is Long -> varint(number, value)
            is String -> bytes(number, value.toByteArray(Charsets.UTF_8))
            else -> {
                val nested = ByteArrayOutputStream()
                val encoder = objectEncoders[value.javaClass] ?: valueEncoders[value.javaClass] ?: fallback
                (encoder as Encoder).encode(value, ProtoOutputContext(nested, objectEncoders, valueEncoders, fallback))
                bytes(number, nested.toByteArray())
            }
        }
    }

    private fun varint(number: Int, value: Long) {
        // The tag for wire type 0 is number shl 3, so field 1 gives 8.
        write(number.toLong() shl 3)
        write(value)
    }

    private fun bytes(number: Int, data: ByteArray) {
        // For example, field 3 gives the tag (3 shl 3) or 2 = 26, then the byte length, then the
        // bytes.
        write((number.toLong() shl 3) or 2)
        write(data.size.toLong())
        out.write(data)
    }

    private fun write(value: Long) {
        var rest = value
        // Seven bits per byte, lowest first, with the high bit set while more bytes follow: 300
        // becomes 0xAC 0x02. A negative Int widened to Long takes ten bytes.
        while (rest and 0x7FL.inv() != 0L) {
            out.write(((rest and 0x7F) or 0x80).toInt())
            rest = rest ushr 7
        }
        out.write(rest.toInt())
    }
}
