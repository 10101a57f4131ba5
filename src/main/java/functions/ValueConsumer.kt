/*
 * A single-method callback that takes one value, possibly null.
 */
package functions

fun interface ValueConsumer {
    fun accept(value: Any?)
}
