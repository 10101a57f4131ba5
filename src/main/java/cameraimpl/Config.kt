/*
 * Declares a read-only option map keyed by ConfigOption, where each entry carries a value and a
 * REQUIRED or OPTIONAL priority.
 */
package cameraimpl

/** A read-only option set: each option with its priority and value. */
interface Config {
    enum class Priority { REQUIRED, OPTIONAL }

    fun listOptions(): Set<ConfigOption<*>>

    fun getOptionPriority(option: ConfigOption<*>): Priority

    fun <T> retrieveOption(option: ConfigOption<T>): T
}
