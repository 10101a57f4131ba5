/*
 * Ties display information to a Context. The shared factory makes a new instance on every call and
 * caches nothing.
 */
package integration

import android.content.Context

/** Display information for [context]. */
class DisplayInfoManager(@JvmField val context: Context) {
    class Factory {
        fun forContext(context: Context): DisplayInfoManager = DisplayInfoManager(context)
    }

    companion object {
        @JvmField
        val factory = Factory()
    }
}
