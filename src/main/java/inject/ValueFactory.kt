/*
 * A constant factory: it returns the same stored value through all four interfaces, so one object
 * can fill any of those roles.
 */
package inject

import di.InstanceSource
import supply.ValueProvider

/** Kind 0 holds a fixed [value], given by both [get] and [instance]. */
class ValueFactory(@JvmField val kind: Int, @JvmField val value: Any?) : Factory, ValueProvider, InstanceFactory,
    InstanceSource {
    override val instance: Any?
        get() = value

    override fun get(): Any? = value
}
