/*
 * Tracks which camera ids are present and fans change notifications out to observers.
 */
package camera

import functions.ValueConsumer
import store.Registry
import usecase.CameraKey
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Presence state that HostAdapter kind 18 updates. [presentIds] holds the ids announced present;
 * each observer gets `added to removed` for every change.
 */
class CameraPresenceTracker(
    @JvmField var cameraSource: CameraIdSource?,
    @JvmField var registry: Registry?,
    @JvmField var validator: CameraValidator?,
) {
    @JvmField val active = AtomicBoolean(false)
    @JvmField var currentCameras: List<CameraKey> = emptyList()
    /**
     * Guards presentIds, a plain LinkedHashSet that both onCameraAdded and onCameraRemoved change.
     */
    @JvmField val lock = Any()
    @JvmField var retryFuture: Future<*>? = null
    /**
     * Copy-on-write, so notifyChanged can iterate while other threads add or remove entries,
     * without locking.
     */
    @JvmField val listeners: MutableList<CameraListListener> = CopyOnWriteArrayList()
    @JvmField var refreshHandler: Runnable? = null
    @JvmField val presentIds: MutableSet<String> = LinkedHashSet()
    @JvmField val observers: MutableList<ValueConsumer> = CopyOnWriteArrayList()

    fun onCameraAdded(cameraId: String) {
        // Adding an id already present changes nothing; ids keep their first insertion order.
        synchronized(lock) { presentIds.add(cameraId) }
    }

    fun onCameraRemoved(cameraId: String) {
        // Removing an id that is absent does nothing.
        synchronized(lock) { presentIds.remove(cameraId) }
    }

    fun notifyChanged(added: Set<CameraKey>, removed: Set<CameraKey>) {
        for (observer in observers) {
            // Every observer gets the same pair, e.g. added {A}, removed {} as Pair({A}, {}); an
            // exception from one observer stops the rest.
            observer.accept(added to removed)
        }
    }
}
