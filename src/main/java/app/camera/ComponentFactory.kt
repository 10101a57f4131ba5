/*
 * Builds either a work scheduler or a transport runtime on demand, chosen by the kind fixed at
 * construction, casting the three untyped arguments to what that branch needs.
 */
package app.camera

import android.content.Context
import com.google.firebase.messaging.v_2
import eventstore.EventStore
import inject.Factory
import queues.QueueHandle
import runtime.TransportRuntime
import scheduling.SchedulerFactory
import scheduling.WorkScheduler
import upload.EventUploader

/**
 * Kind 11 provides the work scheduler from a context provider, an event-store provider and its
 * queue config; kind 6 the transport runtime from the scheduler, uploader and initializer.
 */
class ComponentFactory(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?, @JvmField val kind: Int) : Factory {
    /**
     * Each call builds a new instance; any kind other than 11 takes the transport branch.
     */
    override fun get(): Any? = when (kind) {
        // The first two arguments are providers queried on every get, while the queue handle is
        // used as passed; a wrong argument type throws ClassCastException.
        11 -> WorkScheduler((first as Factory).get() as Context, (second as Factory).get() as EventStore, third as QueueHandle)
        else -> TransportRuntime(first as SchedulerFactory, second as EventUploader, third as v_2)
    }
}
