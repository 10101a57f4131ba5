/*
 * Eleven public Any? slots, all null until assigned. Nothing here checks their types, so readers
 * cast them, and EventOptions reads a non-Boolean flag as false.
 */
package pipecomponents

/**
 * The per-graph controller container (parent, six-slot bundle, nine providers). It is also the
 * serializer's options object, so androidMProvider and androidNProvider may hold a Boolean.
 */
class ControllerComponent {
    @JvmField var parent: Any? = null
    @JvmField var bundle: Any? = null
    @JvmField var scopeProvider: Any? = null
    @JvmField var statusMonitorProvider: Any? = null
    @JvmField var sessionFactoryProvider: Any? = null
    @JvmField var controllerProvider: Any? = null
    @JvmField var androidMProvider: Any? = null
    @JvmField var androidMHighSpeedProvider: Any? = null
    @JvmField var androidNProvider: Any? = null
    @JvmField var androidPProvider: Any? = null
    @JvmField var androidExtensionProvider: Any? = null
}
