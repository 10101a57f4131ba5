/*
 * A functional interface, so a lambda can serve as a channel handler.
 */
package messaging

import java.nio.ByteBuffer

/** Receives a message sent on its channel; [reply] is null when the sender wants no reply. */
fun interface MessageHandler {
    fun onMessage(message: ByteBuffer?, reply: ReplyCallback?)
}
