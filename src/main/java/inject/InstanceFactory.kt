/*
 * Exposes one object as a property, possibly null.
 */
package inject

interface InstanceFactory {
    val instance: Any?
}
