/*
 * Routes byte messages between named channels within one process. Registration and lookup share
 * the handlers lock, and each queue handle maps to its own single-thread executor. A handler set
 * on a known queue stays bound to that executor until it is replaced or removed.
 */
package engine

import messaging.ChannelOptions
import messaging.MessageHandler
import messaging.Messenger
import messaging.ReplyCallback
import queues.QueueHandle
import java.nio.ByteBuffer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * In-process messenger: keeps one handler per channel name and delivers each message to it, on the
 * calling thread, or on the thread of the background queue the handler was set on (each queue runs
 * its handlers one after another). A channel without a handler gets the empty reply.
 */
class DartRunner : Messenger, MessageDispatcher {
    @JvmField val handlers = HashMap<String, MessageHandler>()
    /**
     * Handles are matched by map key, so QueueHandle equality decides which executor a queue
     * resolves to.
     */
    private val queues = HashMap<QueueHandle, ExecutorService>()
    private val handlerQueues = HashMap<String, ExecutorService>()

    override fun setMessageHandlerOnQueue(channel: String, handler: MessageHandler?, queue: QueueHandle?) {
        synchronized(handlers) {
            if (handler == null) handlers.remove(channel) else handlers[channel] = handler
            // A queue not made by makeBackgroundTaskQueue finds no executor, so its handler runs
            // on the sender's thread.
            val executor = queue?.let { queues[it] }
            // Removing a handler also drops its queue binding, so a later handler set without a
            // queue does not run on the old executor.
            if (handler == null || executor == null) handlerQueues.remove(channel) else handlerQueues[channel] = executor
        }
    }

    override fun sendWithReply(channel: String, message: ByteBuffer?, reply: ReplyCallback?) {
        // The pair is read under the lock but used outside it, so a handler removed just after
        // this read can still get this message.
        val (handler, executor) = synchronized(handlers) { handlers[channel] to handlerQueues[channel] }
        when {
            handler == null -> reply?.reply(null)
            // Runs synchronously, so the handler finishes before sendWithReply returns.
            executor == null -> handler.onMessage(message, reply)
            else -> executor.execute { handler.onMessage(message, reply) }
        }
    }

    override fun makeBackgroundTaskQueue(options: ChannelOptions): QueueHandle {
        val queue = QueueHandle(0)
        // Daemon threads, so an idle queue does not keep the process from exiting.
        val executor = Executors.newSingleThreadExecutor { Thread(it, "DartRunner queue").apply { isDaemon = true } }
        synchronized(handlers) { queues[queue] = executor }
        return queue
    }

    override fun send(channel: String, message: ByteBuffer?) = sendWithReply(channel, message, null)

    override fun setMessageHandler(channel: String, handler: MessageHandler?) =
        setMessageHandlerOnQueue(channel, handler, null)
}
