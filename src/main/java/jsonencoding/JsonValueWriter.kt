/*
 * Streams values to android.util.JsonWriter. An object's encoder calls back into add(name, number,
 * value) for each field, so nested objects recurse through this same writer; the field number is
 * ignored in JSON.
 */
package jsonencoding

import android.util.JsonWriter
import encoding.FieldWriter
import encoding.ObjectEncoder
import java.io.Writer
import logging.FallbackEncoder

/** Writes values as JSON; an object is written by the encoder registered for its class. */
class JsonValueWriter(
    out: Writer,
    private val objectEncoders: Map<Class<*>, ObjectEncoder>,
    private val valueEncoders: Map<Class<*>, ObjectEncoder>,
    private val fallback: FallbackEncoder,
    private val ignoreNullValues: Boolean,
) : FieldWriter {
    @JvmField
    val jsonWriter = JsonWriter(out)

    fun add(value: Any?): JsonValueWriter {
        when (value) {
            null -> jsonWriter.nullValue()
            is Boolean -> jsonWriter.value(value)
            is Number -> jsonWriter.value(value)
            is String -> jsonWriter.value(value)
            else -> {
                jsonWriter.beginObject()
                (objectEncoders[value.javaClass] ?: valueEncoders[value.javaClass] ?: fallback).encode(value, this)
                jsonWriter.endObject()
            }
        }
        return this
    }

    override fun add(name: String, number: Int, value: Any?) {
        // With ignoreNullValues set, a null field drops its name as well; otherwise it is written
        // as name followed by null.
        if (value != null || !ignoreNullValues) {
            jsonWriter.name(name)
            add(value)
        }
    }

    fun close() = jsonWriter.close()
}
