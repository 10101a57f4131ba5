/*
 * Answers whether any held quirk is an instance of a class, so subclasses match too.
 */
package coreimpl

class QuirkSet(@JvmField val quirks: List<Any>) {
    fun contains(quirkClass: Class<*>): Boolean = quirks.any { quirkClass.isInstance(it) }
}
