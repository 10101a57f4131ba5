/*
 * Declares a single-method callback that receives the updated list of camera ids.
 */
package camera

fun interface CameraListListener {
    fun onCamerasUpdated(cameraIds: List<String>)
}
