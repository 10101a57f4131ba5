/*
 * Serves options from a map with their priority and value.
 */
package cameraimpl

/** Options with their priority and value; not changeable from outside. */
open class OptionsBundle protected constructor(
    @JvmField protected val entries: MutableMap<ConfigOption<*>, Pair<Config.Priority, Any?>>,
) : Config {
    /**
     * toSet returns a new set, so later inserts don't change a set already handed out.
     */
    override fun listOptions(): Set<ConfigOption<*>> = entries.keys.toSet()

    /**
     * getValue throws NoSuchElementException for an option not present; retrieveOption does the
     * same.
     */
    override fun getOptionPriority(option: ConfigOption<*>): Config.Priority = entries.getValue(option).first

    @Suppress("UNCHECKED_CAST")
    override fun <T> retrieveOption(option: ConfigOption<T>): T = entries.getValue(option).second as T

    companion object {
        /** A copy, so later changes to [source] don't reach it. */
        @JvmStatic
        fun from(source: Config): OptionsBundle {
            val copy = LinkedHashMap<ConfigOption<*>, Pair<Config.Priority, Any?>>()
            for (option in source.listOptions()) {
                // The copy is shallow: the map is new but values are shared with source.
                copy[option] = Pair(source.getOptionPriority(option), source.retrieveOption(option))
            }
            return OptionsBundle(copy)
        }
    }
}
