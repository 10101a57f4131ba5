/*
 * The decoration insets Rect starts at zero and is mutated in place, never replaced.
 */
package recycler

import android.graphics.Rect
import android.view.ViewGroup

/** Margin params plus the insets item decorations add around the child. */
class ItemLayoutParams(width: Int, height: Int) : ViewGroup.MarginLayoutParams(width, height) {
    @JvmField val decorInsets = Rect()
}
