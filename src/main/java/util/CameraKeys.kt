/*
 * Static factory that builds a CameraKey from its three parts.
 */
package util

import usecase.CameraKey

object CameraKeys {
    @JvmStatic
    fun create(cameraId: String, physicalId: String?, extra: Any?): CameraKey = CameraKey(cameraId, physicalId, extra)
}
