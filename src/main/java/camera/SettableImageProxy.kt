/*
 * Gives an image a chosen size and metadata; width and height come from size on every read, never
 * from the wrapped image.
 */
package camera

import android.util.Size
import imageinfo.CaptureResultImageInfo

/** Wraps [image] with a fixed size and metadata. */
class SettableImageProxy(
    @JvmField val image: ImageProxy,
    @JvmField val size: Size,
    override val imageInfo: CaptureResultImageInfo,
) : ImageProxy {
    override val width: Int
        get() = size.width

    override val height: Int
        get() = size.height
}
