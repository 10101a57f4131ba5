/*
 * Forwards availability callbacks but reports owner as the reader, so listeners see the outer
 * reader rather than the inner one; kind does not change this.
 */
package dispatch

import camera.ImageReaderProxy
import cameraimpl.ImageAvailableListener

/** Kind 7: passes the inner reader's signal on to [listener] with [owner] as the reader. */
class ListenerAdapter(
    @JvmField val owner: ImageReaderProxy,
    @JvmField val kind: Int,
    @JvmField val listener: ImageAvailableListener,
) : ImageAvailableListener {
    override fun onImageAvailable(reader: Any?) {
        listener.onImageAvailable(owner)
    }
}
