/*
 * A thread-safe memoizing ValueProvider that uses double-checked locking on a private sentinel.
 */
package inject

/** Asks [inner] once, under a lock, and gives that result (null too) ever after. */
class CachingProvider(private val inner: ValueProvider) : ValueProvider {
    private val lock = Any()

    /**
     * Volatile, so a value set under the lock is seen by threads that skip the lock.
     */
    @Volatile
    private var value: Any? = UNSET

    override fun get(): Any? {
        if (value === UNSET) {
            synchronized(lock) {
                // If inner.get() throws, value stays UNSET and the next call tries again.
                if (value === UNSET) value = inner.get()
            }
        }
        return value
    }

    companion object {
        private val UNSET = Any()

        @JvmStatic
        fun wrap(inner: ValueProvider): ValueProvider = CachingProvider(inner)
    }
}
