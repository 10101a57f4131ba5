/*
 * Holds a context, an event store and a queue handle for scheduling work.
 */
package scheduling

import android.content.Context
import eventstore.EventStore
import queues.QueueHandle

class WorkScheduler(@JvmField val context: Context, @JvmField val eventStore: EventStore, @JvmField val config: QueueHandle)
