/*
 * Supplies one untyped value on each get call.
 */
package supply

interface ValueProvider {
    fun get(): Any?
}
