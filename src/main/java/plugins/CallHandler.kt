/*
 * Whatever the message, kind or target, onMessage replies null at once when a reply callback is
 * given, and does nothing otherwise.
 */
package plugins

import messaging.MessageHandler
import messaging.ReplyCallback
import java.nio.ByteBuffer

/** Method-call handler bound to [target]; the targets have no member for its calls, so it gives the empty reply. */
class CallHandler(@JvmField val kind: Int, @JvmField val target: Any?) : MessageHandler {
    override fun onMessage(message: ByteBuffer?, reply: ReplyCallback?) {
        reply?.reply(null)
    }
}
