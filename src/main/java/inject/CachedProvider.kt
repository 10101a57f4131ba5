package inject

/** Asks [delegate] once, under a lock, and gives that result ever after. */
class CachedProvider private constructor(private val delegate: Factory) : Factory {
    @Volatile
    private var value: Any? = UNSET

    override fun get(): Any? {
        if (value === UNSET) {
            synchronized(this) {
                if (value === UNSET) value = delegate.get()
            }
        }
        return value
    }

    companion object {
        private val UNSET = Any()

        @JvmStatic
        fun of(delegate: Factory): Factory = CachedProvider(delegate)
    }
}
