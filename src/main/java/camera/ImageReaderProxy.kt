/*
 * Abstracts an image reader: callers acquire images, which may be null, query format, size,
 * surface and capacity, and set or clear an availability listener together with the executor it
 * runs on.
 */
package camera

import android.view.Surface
import cameraimpl.ImageAvailableListener
import java.util.concurrent.Executor

interface ImageReaderProxy {
    fun acquireLatestImage(): ImageProxy?

    fun acquireNextImage(): ImageProxy?

    fun close()

    fun getImageFormat(): Int

    fun getHeight(): Int

    fun getWidth(): Int

    fun getSurface(): Surface?

    fun getMaxImages(): Int

    fun clearOnImageAvailableListener()

    fun setOnImageAvailableListener(listener: ImageAvailableListener, executor: Executor)
}
