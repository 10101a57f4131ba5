/*
 * A single stateless lookup. It checks the id against the manager's current camera list before it
 * reads any characteristics, so a null or unknown id never reaches the platform read.
 */
package pipeinternal

import android.hardware.camera2.CameraManager
import pipe.CameraMetadata
import pipe.DoNotDisturbException
import pipecompat.Camera2CameraMetadata

object CameraDeviceLookup {
    /**
     * The metadata of camera [cameraId], or null when the device has no such camera. An
     * AssertionError from the platform's characteristics read is taken as the Do Not Disturb block.
     */
    @JvmStatic
    fun metadataFor(devices: CameraManager, cameraId: String?): CameraMetadata? {
        // Because membership is checked first, a missing camera gives null rather than reaching
        // getCameraCharacteristics.
        if (cameraId == null || cameraId !in devices.cameraIdList) return null
        val characteristics = try {
            devices.getCameraCharacteristics(cameraId)
        } catch (e: AssertionError) {
            // The platform's AssertionError is kept as the cause.
            throw DoNotDisturbException(e)
        }
        return Camera2CameraMetadata(characteristics)
    }
}
