/*
 * Turns camera2 capture request keys into config options whose id is a fixed prefix plus the key's
 * name.
 */
package camera

import android.hardware.camera2.CaptureRequest
import cameraimpl.ConfigOption

object RequestOptionKeys {
    /** The same key always gives an equal option. */
    @JvmStatic
    fun <T> createOption(key: CaptureRequest.Key<T>): ConfigOption<T> =
        ConfigOption("camera2.captureRequest.option." + key.name)
}
