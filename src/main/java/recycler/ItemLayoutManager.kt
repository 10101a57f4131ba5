/*
 * Reads size, padding and children straight from the wrapped ViewGroup on every call, so the
 * values follow its current layout with nothing cached.
 */
package recycler

import android.view.View
import android.view.ViewGroup

/** Lays out the children of [parent]. */
class ItemLayoutManager(@JvmField val parent: ViewGroup) {
    val height: Int
        get() = parent.height

    fun getPaddingTop(): Int = parent.paddingTop

    fun getPaddingBottom(): Int = parent.paddingBottom

    fun getChildAt(index: Int): View = parent.getChildAt(index)
}
