/*
 * Declares a provider whose get returns an untyped instance, possibly null.
 */
package di

interface InstanceSource {
    fun get(): Any?
}
