/*
 * Keeps only the first outcome, deciding under the instance lock so concurrent callers agree on
 * one winner.
 */
package completion

/** Completes once, with a value or a failure; later calls return false. */
open class Completer {
    @JvmField var done = false
    @JvmField var value: Any? = null
    @JvmField var failure: Throwable? = null

    open fun set(value: Any?): Boolean = complete(value, null)

    open fun setException(t: Throwable): Boolean = complete(null, t)

    private fun complete(v: Any?, t: Throwable?): Boolean {
        synchronized(this) {
            // A later call is ignored: set(1) then setException(e) keeps value 1 and returns
            // false.
            if (done) return false
            done = true
            value = v
            failure = t
            return true
        }
    }
}
