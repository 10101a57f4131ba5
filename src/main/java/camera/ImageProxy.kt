/*
 * Declares an image exposing width, height and capture-result metadata, all read-only.
 */
package camera

import imageinfo.CaptureResultImageInfo

/** An image with a size and metadata. */
interface ImageProxy {
    val width: Int
    val height: Int
    val imageInfo: CaptureResultImageInfo
}
