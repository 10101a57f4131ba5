/*
 * Mutable JSON encoding settings: encoders keyed by exact class, a fallback, and whether null
 * fields are dropped, which is off by default.
 */
package jsonencoding

import encoding.ObjectEncoder
import logging.FallbackEncoder

class JsonEncoderConfig {
    @JvmField val objectEncoders = HashMap<Class<*>, ObjectEncoder>()
    @JvmField val valueEncoders = HashMap<Class<*>, ObjectEncoder>()
    @JvmField var fallbackEncoder = FallbackEncoder()
    @JvmField var ignoreNullValues = false
}
