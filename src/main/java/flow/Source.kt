/*
 * Declares a source that pushes its values into a given Collector.
 */
package flow

import coroutines.SuspendCallback

fun interface Source {
    fun collect(collector: Collector, continuation: SuspendCallback): Any?
}
