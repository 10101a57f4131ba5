/*
 * Combines two untyped parts in one of two roles. As a Factory, get reads both parts every time
 * and builds a new object from their values. As a Source, collect runs the parts in order and
 * stops early on suspension. Both parts are cast only when used, so a part of the wrong type fails
 * only when that role is exercised.
 */
package shared

import android.content.Context
import coroutines.SuspendCallback
import eventstore.EventStore
import eventstore.SchemaManager
import flow.Collector
import flow.Source
import inject.Factory
import suspension.SuspendMarker
import transport.BackendRegistry
import transport.CreationContextFactory

/**
 * Kind 6 provides the backend registry from a context and a creation-context provider, kind 22
 * the event store from a schema-manager provider and a package-name provider. As a flow it
 * collects [first], then [second].
 */
class CompositeAdapter(@JvmField val first: Any?, @JvmField val kind: Int, @JvmField val second: Any?) : Factory, Source {
    override fun get(): Any? {
        val firstValue = (first as Factory).get()
        val secondValue = (second as Factory).get()
        // Every kind other than 6 takes the EventStore branch.
        return when (kind) {
            6 -> BackendRegistry(firstValue as Context, secondValue as CreationContextFactory)
            else -> EventStore(firstValue as SchemaManager, secondValue as String)
        }
    }

    override fun collect(collector: Collector, continuation: SuspendCallback): Any? {
        for (source in arrayOf(first, second)) {
            val result = (source as Source).collect(collector, continuation)
            // Returning the marker at once leaves second uncollected, and it passes the suspension
            // up to the caller.
            if (result == SuspendMarker.COROUTINE_SUSPENDED) return result
        }
        return Unit
    }
}
