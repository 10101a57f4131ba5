/*
 * Wraps a TypedArray obtained for a view's styled attributes, with no default style resource, and
 * reads color lists from it. Callers must call recycle once they are done and must not read after
 * that, because the array goes back to the platform pool.
 */
package styled

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.util.AttributeSet

class TintedAttributes(@JvmField val typedArray: TypedArray) {
    /** A plain color or a color-state-list resource, or null when the attribute is absent. */
    fun getColorStateList(index: Int): ColorStateList? = typedArray.getColorStateList(index)

    fun recycle() = typedArray.recycle()

    companion object {
        @JvmStatic
        fun obtain(context: Context, set: AttributeSet?, attrs: IntArray, defStyleAttr: Int): TintedAttributes =
            TintedAttributes(context.obtainStyledAttributes(set, attrs, defStyleAttr, 0))
    }
}
