/*
 * Keeps one value behind a lock and supports compare-and-set on it. NullSurrogate.NULL lets the
 * non-null field stand for null, and value maps it back.
 */
package flow

import flowinternal.NullSurrogate

/** Holds one value; null is stored as [NullSurrogate.NULL]. */
class StateHolder(initial: Any?) {
    private var state: Any = initial ?: NullSurrogate.NULL

    val value: Any?
        get() = synchronized(this) { if (state === NullSurrogate.NULL) null else state }

    /** Compare-and-set: stores [update] only if the stored value equals [expect]. */
    fun updateState(expect: Any?, update: Any?): Boolean {
        synchronized(this) {
            // Uses equality, not identity, so expect null matches a holder made with null; then
            // updateState(null, 5) returns true and value becomes 5.
            if (state != (expect ?: NullSurrogate.NULL)) return false
            state = update ?: NullSurrogate.NULL
            return true
        }
    }
}
