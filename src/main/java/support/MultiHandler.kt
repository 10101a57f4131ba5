/*
 * Replies null to every message when a reply callback is given, whatever the kind; the kind is
 * only stored.
 */
package support

import messaging.MessageHandler
import messaging.ReplyCallback
import java.nio.ByteBuffer

/** Kind 19 handles the navigation channel, which has nothing to answer: it gives the empty reply. */
class MultiHandler(@JvmField val kind: Int) : MessageHandler {
    override fun onMessage(message: ByteBuffer?, reply: ReplyCallback?) {
        reply?.reply(null)
    }
}
