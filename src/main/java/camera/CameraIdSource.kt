/*
 * Keeps the latest camera ids that a caller supplied and the device currently reports; each update
 * replaces the whole list and fails once closed is set.
 */
package camera

import android.hardware.camera2.CameraManager
import java.util.concurrent.atomic.AtomicBoolean

/** Camera ids as the device's [CameraManager] lists them; an update keeps only ids the device has. */
class CameraIdSource(@JvmField val manager: CameraManager) {
    @JvmField val closed = AtomicBoolean(false)
    /**
     * Volatile, so a list stored by updateCameraIds is seen by threads calling
     * getAvailableCameraIds.
     */
    @Volatile private var cameraIds: List<String> = emptyList()

    fun getAvailableCameraIdsFrom(ids: List<String>): Collection<String?> {
        // Input order and duplicates survive: ids [0, 1, 0] with device [0] give [0, 0].
        val present = manager.cameraIdList.toSet()
        return ids.filter { it in present }
    }

    fun updateCameraIds(ids: List<String>) {
        check(!closed.get()) { "Camera id source is closed" }
        cameraIds = getAvailableCameraIdsFrom(ids).filterNotNull()
    }

    fun getAvailableCameraIds(): Collection<String?> = cameraIds
}
