package channels

/**
 * Provides one shared instance; the private constructor blocks creating others.
 */
class StandardCodec private constructor() {
    companion object {
        @JvmField val INSTANCE = StandardCodec()
    }
}
