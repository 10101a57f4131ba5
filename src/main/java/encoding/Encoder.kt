/*
 * Declares a single-method encoder that writes a value's fields into a FieldWriter.
 */
package encoding

import java.io.IOException

fun interface Encoder {
    @Throws(IOException::class)
    fun encode(value: Any?, context: FieldWriter)
}
