/*
 * Holds a context together with a wall clock and a monotonic clock.
 */
package transport

import android.content.Context
import clock.ClockSource

class CreationContextFactory(@JvmField val context: Context, @JvmField val wallClock: ClockSource, @JvmField val monotonicClock: ClockSource)
