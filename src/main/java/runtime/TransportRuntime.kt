/*
 * Holds the scheduler dependencies, the event uploader and the v_2 initializer together.
 */
package runtime

import com.google.firebase.messaging.v_2
import scheduling.SchedulerFactory
import upload.EventUploader

class TransportRuntime(@JvmField val scheduler: SchedulerFactory, @JvmField val uploader: EventUploader, @JvmField val initializer: v_2)
