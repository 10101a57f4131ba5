/*
 * Keeps the latest camera id list behind the object's lock. Each update replaces the list
 * wholesale, and each read returns a snapshot copy that keeps the order and drops duplicates.
 */
package store

import camera.CameraListListener

/** The camera repository: the ids of the cameras the app may use. */
class Registry : CameraListListener {
    private val cameras = LinkedHashSet<String>()

    @Synchronized
    fun getCameras(): Set<String> = cameras.toSet()

    @Synchronized
    override fun onCamerasUpdated(cameraIds: List<String>) {
        cameras.clear()
        cameras.addAll(cameraIds)
    }
}
