/*
 * Records a view's styled-attribute data for inspection, with no default style resource. Below API
 * 29 the call is skipped, because saveAttributeDataForStyleable does not exist on those levels.
 */
package viewcompat

import android.content.Context
import android.content.res.TypedArray
import android.os.Build
import android.util.AttributeSet
import android.view.View

object AttributeSaver {
    /** Keeps the attribute data for the layout inspector (API 29+). */
    @JvmStatic
    fun save(view: View, context: Context, attrs: IntArray, set: AttributeSet?, typedArray: TypedArray, defStyleAttr: Int) {
        if (Build.VERSION.SDK_INT >= 29) {
            view.saveAttributeDataForStyleable(context, attrs, set, typedArray, defStyleAttr, 0)
        }
    }
}
