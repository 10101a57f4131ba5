/*
 * The supplier contract: get() returns an object, possibly null.
 */
package inject

interface Factory {
    fun get(): Any?
}
