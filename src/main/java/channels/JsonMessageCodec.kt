/*
 * Provides one shared instance; the private constructor blocks creating others.
 */
package channels

class JsonMessageCodec private constructor() {
    companion object {
        @JvmField val INSTANCE = JsonMessageCodec()
    }
}
