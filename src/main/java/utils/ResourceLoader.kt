/*
 * Loads a drawable by resource id through the given context.
 */
package utils

import android.content.Context
import android.graphics.drawable.Drawable

object ResourceLoader {
    @JvmStatic
    fun getDrawable(context: Context, id: Int): Drawable? = context.getDrawable(id)
}
