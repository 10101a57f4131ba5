/*
 * A single-method supplier; a lambda can implement it.
 */
package inject

fun interface ValueProvider {
    fun get(): Any?
}
