/*
 * Reports whether ERROR-level logging is enabled for one fixed tag.
 */
package utils

import android.util.Log

object LogLevels {
    @JvmStatic
    fun errorEnabled(): Boolean = Log.isLoggable("CXCP", Log.ERROR)
}
