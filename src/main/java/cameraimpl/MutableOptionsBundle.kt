/*
 * Makes an OptionsBundle writable, starting empty and keeping options in insertion order.
 */
package cameraimpl

class MutableOptionsBundle private constructor() : OptionsBundle(LinkedHashMap()), MutableConfig {
    /** Stores or replaces the value of [option]. */
    fun <T> insertOption(option: ConfigOption<T>, priority: Config.Priority, value: T) {
        // Replacing an existing option keeps its original position in the LinkedHashMap.
        entries[option] = Pair(priority, value)
    }

    fun <T> insertOption(option: ConfigOption<T>, value: T) {
        insertOption(option, Config.Priority.OPTIONAL, value)
    }

    companion object {
        @JvmStatic
        fun create(): MutableOptionsBundle = MutableOptionsBundle()
    }
}
