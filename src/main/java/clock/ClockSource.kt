/*
 * Returns milliseconds from the clock its kind selects; wall time can jump, elapsedRealtime keeps
 * counting through sleep.
 */
package clock

import android.os.SystemClock

/** Kind 18 is the wall clock, any other kind (17) the monotonic clock; both read the time when asked. */
class ClockSource(@JvmField val kind: Int) {
    fun getTime(): Long = if (kind == 18) System.currentTimeMillis() else SystemClock.elapsedRealtime()
}
