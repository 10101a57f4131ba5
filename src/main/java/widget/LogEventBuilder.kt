/*
 * Mutable event fields: the time in milliseconds, a source and options.
 */
package widget

import logging.EventOptions

class LogEventBuilder {
    @JvmField var eventTimeMs: Long = 0
    @JvmField var source: String? = null
    @JvmField var options: EventOptions? = null
}
