/*
 * A CameraMetadata backed by CameraCharacteristics; get returns null for keys the device does not
 * report.
 */
package pipecompat

import android.hardware.camera2.CameraCharacteristics
import pipe.CameraMetadata

class Camera2CameraMetadata(@JvmField val characteristics: CameraCharacteristics) : CameraMetadata {
    fun <T> get(key: CameraCharacteristics.Key<T>): T? = characteristics.get(key)
}
