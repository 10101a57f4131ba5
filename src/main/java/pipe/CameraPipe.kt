/*
 * The entry point to the device's cameras. devices() looks up CameraManager from the context on
 * every call and casts it.
 */
package pipe

import android.content.Context
import android.hardware.camera2.CameraManager

/** The app's access to the cameras of the device. */
class CameraPipe(@JvmField val context: Context) {
    fun devices(): CameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
}
