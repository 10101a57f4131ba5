/*
 * A functional interface, so a lambda can receive the reply.
 */
package messaging

import java.nio.ByteBuffer

/** Gets the reply to a sent message; null is the empty (not-implemented) reply. */
fun interface ReplyCallback {
    fun reply(reply: ByteBuffer?)
}
