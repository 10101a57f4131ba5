/*
 * Works out the camera's quirk set once, at construction, from four Camera2 characteristics: flash
 * availability, offered AE modes, hardware level and lens facing. Only a Camera2CameraMetadata can
 * be read, and a null metadata yields an empty set. After construction, quirks() returns the same
 * QuirkSet on every call.
 */
package quirks

import android.hardware.camera2.CameraCharacteristics
import androidx.camera.camera2.compat.quirk.AfRegionFlipHorizontallyQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFailWithAutoFlashQuirk
import androidx.camera.camera2.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk
import compat.OutputSizesCompat
import coreimpl.QuirkSet
import pipe.CameraMetadata
import pipecompat.Camera2CameraMetadata

/**
 * The camera's own quirks: auto flash offered without a flash unit fails captures, a LEGACY camera
 * with a flash needs the torch for 3A, and a front camera's AF regions are mirrored.
 */
class CameraQuirks(@JvmField val metadata: CameraMetadata?, @JvmField val outputSizes: OutputSizesCompat) {
    private val quirkSet: QuirkSet

    init {
        val found = ArrayList<Any>()
        // The cast accepts null, so a camera without metadata skips detection; any other
        // CameraMetadata type fails the cast.
        val camera2Metadata = metadata as Camera2CameraMetadata?
        if (camera2Metadata != null) {
            // A missing FLASH_INFO_AVAILABLE counts as no flash, since only an explicit true
            // passes.
            val flash = camera2Metadata.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
            // Missing AE modes count as an empty list, so the auto-flash check then never adds its
            // quirk.
            val aeModes = camera2Metadata.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES) ?: IntArray(0)
            if (!flash && CameraCharacteristics.CONTROL_AE_MODE_ON_AUTO_FLASH in aeModes) found.add(ImageCaptureFailWithAutoFlashQuirk())
            val level = camera2Metadata.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)
            // The level is compared by equality, so a null level adds nothing.
            if (flash && level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) found.add(TorchFlashRequiredFor3aUpdateQuirk())
            val facing = camera2Metadata.get(CameraCharacteristics.LENS_FACING)
            if (facing == CameraCharacteristics.LENS_FACING_FRONT) found.add(AfRegionFlipHorizontallyQuirk())
        }
        quirkSet = QuirkSet(found)
    }

    fun quirks(): QuirkSet = quirkSet
}
