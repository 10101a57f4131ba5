/*
 * ImageDecoder calls this after parsing the header. A null request or a null size leaves the
 * decoder at its default output size.
 */
package imagedecoder

import android.graphics.ImageDecoder

/** Applies the request's target size, if any, once the header is read. */
class HeaderListener(@JvmField val request: DecodeRequest?) : ImageDecoder.OnHeaderDecodedListener {
    override fun onHeaderDecoded(decoder: ImageDecoder, info: ImageDecoder.ImageInfo, source: ImageDecoder.Source) {
        val size = request?.targetSize ?: return
        decoder.setTargetSize(size.width, size.height)
    }
}
