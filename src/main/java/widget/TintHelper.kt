/*
 * Turns a TintInfo into a color filter for the drawable's current state, replacing any filter
 * already set.
 */
package widget

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable

object TintHelper {
    /** Filters with the list's color for [state] (SRC_IN unless a mode is given); no list clears the filter. */
    @JvmStatic
    fun apply(drawable: Drawable, info: TintInfo, state: IntArray) {
        val list = info.tintList
        // States that the list does not name fall back to its default color.
        drawable.colorFilter = if (list == null) null
        else PorterDuffColorFilter(list.getColorForState(state, list.defaultColor), info.tintMode ?: PorterDuff.Mode.SRC_IN)
    }
}
