/*
 * Describes one image plane by its row stride, pixel stride and data buffer.
 */
package camera

import java.nio.ByteBuffer

interface PlaneProxy {
    fun getRowStride(): Int

    fun getPixelStride(): Int

    fun getBuffer(): ByteBuffer
}
