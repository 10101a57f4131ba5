/*
 * Supplies the start and end edges of the parent and of a child, for bounds checks.
 */
package recycler

import android.view.View

interface BoundsCallback {
    fun getParentStart(): Int
    fun getChildAt(index: Int): View
    fun getChildStart(view: View): Int
    fun getParentEnd(): Int
    fun getChildEnd(view: View): Int
}
