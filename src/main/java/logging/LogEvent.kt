/*
 * Copies time, source and options from the builder when constructed; later changes to the
 * builder's fields do not reach it.
 */
package logging

import widget.LogEventBuilder

/** A snapshot of the builder's fields. */
class LogEvent(builder: LogEventBuilder) {
    @JvmField val eventTimeMs = builder.eventTimeMs
    @JvmField val source = builder.source
    @JvmField val options = builder.options
}
