/*
 * Declares a single-method consumer for values emitted by a Source.
 */
package flow

import coroutines.SuspendCallback

/** Takes one value; returns SuspendMarker.COROUTINE_SUSPENDED when it suspends. */
fun interface Collector {
    fun emit(value: Any?, continuation: SuspendCallback): Any?
}
