/*
 * The last resort in encoder lookup: it always throws, naming the value's class, or null for a
 * null value.
 */
package logging

import encoding.EncodingException
import encoding.FieldWriter
import encoding.ObjectEncoder

/** Serves a class with no registered encoder by refusing it. */
class FallbackEncoder : ObjectEncoder {
    override fun encode(value: Any?, context: FieldWriter) {
        throw EncodingException("No encoder for " + value?.javaClass)
    }
}
