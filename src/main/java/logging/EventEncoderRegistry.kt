/*
 * Builds the encoders for LogEvent and EventOptions once and copies them into JSON or proto
 * configurations. The JSON format uses each field's name and the proto format uses its number, so
 * both must stay stable.
 */
package logging

import encoding.ObjectEncoder
import jsonencoding.JsonEncoderConfig

/** The encoders of the log types, copied into each format's configuration. */
class EventEncoderRegistry {
    @JvmField
    val encoders = HashMap<Class<*>, ObjectEncoder>()

    init {
        encoders[LogEvent::class.java] = ObjectEncoder { value, out ->
            val event = value as LogEvent
            out.add("eventTimeMs", 1, event.eventTimeMs)
            out.add("source", 2, event.source)
            // options is written as a nested object, encoded by the EventOptions encoder when the
            // value is an EventOptions.
            out.add("options", 3, event.options)
        }
        encoders[EventOptions::class.java] = ObjectEncoder { value, out ->
            val options = value as EventOptions
            out.add("androidN", 1, options.androidN)
            out.add("androidM", 2, options.androidM)
        }
    }

    /**
     * putAll copies the entries, so encoders added to this map later do not reach a configuration
     * already set up.
     */
    fun configure(config: JsonEncoderConfig) = config.objectEncoders.putAll(encoders)

    fun configure(builder: ProtoEncoderBuilder) = builder.objectEncoders.putAll(encoders)

    companion object {
        @JvmField
        val INSTANCE = EventEncoderRegistry()

        /** INSTANCE is made when the class loads, so nothing is left to do. */
        @JvmStatic
        fun ensureInitialized() {
        }
    }
}
