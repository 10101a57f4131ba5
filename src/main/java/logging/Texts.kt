/*
 * Concatenates prefix, the decimal integer and suffix, so 5, "[" and "]" give "[5]".
 */
package logging

object Texts {
    @JvmStatic
    fun around(value: Int, prefix: String, suffix: String): String = prefix + value + suffix
}
