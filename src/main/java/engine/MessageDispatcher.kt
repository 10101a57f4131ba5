/*
 * Declares the operations DartRunner implements: binding a handler to a channel with an optional
 * queue, sending with a reply callback, and creating background queues.
 */
package engine

import messaging.ChannelOptions
import messaging.MessageHandler
import messaging.ReplyCallback
import queues.QueueHandle
import java.nio.ByteBuffer

interface MessageDispatcher {
    fun setMessageHandlerOnQueue(channel: String, handler: MessageHandler?, queue: QueueHandle?)
    fun sendWithReply(channel: String, message: ByteBuffer?, reply: ReplyCallback?)
    fun makeBackgroundTaskQueue(options: ChannelOptions): QueueHandle
}
