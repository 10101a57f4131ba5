/*
 * Thin static wrappers over android.util.Log; tag returns its input unchanged.
 */
package util

import android.util.Log

object Logging {
    @JvmStatic
    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun warn(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    @JvmStatic
    fun warnWithCause(tag: String, msg: String, t: Throwable) {
        Log.w(tag, msg, t)
    }

    @JvmStatic
    fun error(tag: String, msg: String, t: Throwable) {
        Log.e(tag, msg, t)
    }

    @JvmStatic
    fun tag(name: String): String = name

    /**
     * Takes the level before the tag, the reverse of Log.isLoggable's argument order.
     */
    @JvmStatic
    fun isLoggable(level: Int, tag: String): Boolean = Log.isLoggable(tag, level)
}
