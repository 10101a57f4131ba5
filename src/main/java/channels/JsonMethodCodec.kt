/*
 * Provides one shared instance; the private constructor blocks creating others.
 */
package channels

class JsonMethodCodec private constructor() {
    companion object {
        @JvmField val INSTANCE = JsonMethodCodec()
    }
}
