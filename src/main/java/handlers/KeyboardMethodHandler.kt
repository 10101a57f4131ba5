/*
 * A null reply callback, meaning the sender wants no reply, makes the call a no-op, and the
 * message is never read.
 */
package handlers

import messaging.MessageHandler
import messaging.ReplyCallback
import java.nio.ByteBuffer

/** Answers "flutter/keyboard" calls for [owner], which keeps no keyboard state: each call gets the empty reply. */
class KeyboardMethodHandler(@JvmField val owner: Any?) : MessageHandler {
    override fun onMessage(message: ByteBuffer?, reply: ReplyCallback?) {
        reply?.reply(null)
    }
}
