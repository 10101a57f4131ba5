/*
 * Supplies one untyped value on each get call.
 */
package values

interface ValueSupplier {
    fun get(): Any?
}
