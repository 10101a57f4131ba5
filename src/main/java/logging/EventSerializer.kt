/*
 * Turns an event into bytes in the format that the integer selects.
 */
package logging

interface EventSerializer {
    fun serialize(format: Int): ByteArray
}
