/*
 * Each call gets the CameraManager from the provider again and does a fresh lookup, and nothing is
 * cached here. The cast fails if the provider gives null or another type.
 */
package pipecompat

import android.hardware.camera2.CameraManager
import inject.ValueProvider
import pipe.CameraMetadata
import pipeinternal.CameraDeviceLookup

/** Reads a camera's metadata from the CameraManager that [cameraManager] gives; null for an unknown id. */
class CameraMetadataSource(@JvmField val cameraManager: ValueProvider) {
    fun awaitMetadata(cameraId: String): CameraMetadata? =
        CameraDeviceLookup.metadataFor(cameraManager.get() as CameraManager, cameraId)
}
