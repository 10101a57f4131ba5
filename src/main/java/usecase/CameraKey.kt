/*
 * Identifies a camera. Equality covers all three fields, but internalId returns only the camera
 * id.
 */
package usecase

data class CameraKey(@JvmField val cameraId: String, @JvmField val physicalId: String?, @JvmField val extra: Any?) {
    fun internalId(): String = cameraId
}
