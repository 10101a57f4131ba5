/*
 * The transport contract: handlers are set per channel, optionally on a background queue from
 * makeBackgroundTaskQueue, and messages are sent with or without a reply callback.
 */
package messaging

import queues.QueueHandle
import java.nio.ByteBuffer

interface Messenger {
    fun setMessageHandlerOnQueue(channel: String, handler: MessageHandler?, queue: QueueHandle?)
    fun send(channel: String, message: ByteBuffer?)
    fun makeBackgroundTaskQueue(options: ChannelOptions): QueueHandle
    fun setMessageHandler(channel: String, handler: MessageHandler?)
    fun sendWithReply(channel: String, message: ByteBuffer?, reply: ReplyCallback?)
}
