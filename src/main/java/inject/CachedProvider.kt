/*
 * A Factory that memoizes through CachingProvider. Each CachedProvider has its own cache, so
 * wrapping one delegate twice calls it twice.
 */
package inject

/** Asks [delegate] once and gives that result ever after (see [CachingProvider]). */
class CachedProvider private constructor(delegate: Factory) : Factory {
    private val cache = CachingProvider(delegate::get)

    override fun get(): Any? = cache.get()

    companion object {
        @JvmStatic
        fun of(delegate: Factory): Factory = CachedProvider(delegate)
    }
}
