package engine

import messaging.ChannelOptions
import messaging.MessageHandler
import messaging.Messenger
import messaging.ReplyCallback
import queues.QueueHandle
import java.nio.ByteBuffer

/**
 * In-process messenger: keeps one handler per channel name and delivers each message to it on
 * the calling thread. A channel without a handler gets the empty reply.
 */
class DartRunner : Messenger, MessageDispatcher {
    @JvmField val handlers = HashMap<String, MessageHandler>()

    override fun setMessageHandlerOnQueue(channel: String, handler: MessageHandler?, queue: QueueHandle?) {
        synchronized(handlers) {
            if (handler == null) handlers.remove(channel) else handlers[channel] = handler
        }
    }

    override fun sendWithReply(channel: String, message: ByteBuffer?, reply: ReplyCallback?) {
        val handler = synchronized(handlers) { handlers[channel] }
        if (handler == null) reply?.reply(null) else handler.onMessage(message, reply)
    }

    override fun makeBackgroundTaskQueue(options: ChannelOptions): QueueHandle = QueueHandle(0)

    override fun send(channel: String, message: ByteBuffer?) = sendWithReply(channel, message, null)

    override fun setMessageHandler(channel: String, handler: MessageHandler?) =
        setMessageHandlerOnQueue(channel, handler, null)
}
