/*
 * Passes every value straight to downstream and returns its result unchanged, including any
 * suspend marker; mode plays no part in this.
 */
package collectors

import coroutines.SuspendCallback
import flow.Collector

/** Hands each value on to [downstream]; [mode] is 1 for a Source and 0 for a CompositeAdapter. */
class ForwardingCollector(@JvmField val downstream: Collector, @JvmField val mode: Int) : Collector {
    override fun emit(value: Any?, continuation: SuspendCallback): Any? = downstream.emit(value, continuation)
}
