/*
 * Defines the interface that a wrapping reader forwards every call to. It covers geometry, image
 * acquisition, lifecycle, format and capacity queries, and an image-available listener paired with
 * an executor.
 */
package reader

import android.view.Surface
import camera.ImageProxy
import cameraimpl.ImageAvailableListener
import java.util.concurrent.Executor

/** The inner reader that a DelegatingWrapper decorates. */
interface ImageReaderSource {
    val width: Int
    val height: Int
    /**
     * Nullable, so callers must handle a reader that has no surface.
     */
    val surface: Surface?

    fun acquireLatestImage(): ImageProxy?

    fun acquireNextImage(): ImageProxy?

    fun close()

    fun getImageFormat(): Int

    fun getMaxImages(): Int

    fun clearOnImageAvailableListener()

    fun setOnImageAvailableListener(listener: ImageAvailableListener, executor: Executor)
}
