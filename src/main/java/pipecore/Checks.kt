/*
 * Throws NullPointerException on null; any other value returns normally.
 */
package pipecore

object Checks {
    @JvmStatic
    fun requireProvided(value: Any?) {
        if (value == null) throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }
}
