/*
 * Creates a new StateHolder for any initial value, null included.
 */
package flow

object StateFlows {
    @JvmStatic
    fun create(initial: Any?): StateHolder = StateHolder(initial)
}
