/*
 * Binds a name to a messenger; setHandler forwards the handler, null included, under that name.
 */
package messaging

class MessageChannel(@JvmField val messenger: Messenger, @JvmField val name: String, @JvmField val codec: Any?) {
    fun setHandler(handler: MessageHandler?) {
        messenger.setMessageHandler(name, handler)
    }
}
