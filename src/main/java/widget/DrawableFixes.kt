/*
 * Maps tint-mode attribute values to PorterDuff modes, and also offers a drawable hook whose body
 * is empty.
 */
package widget

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable

object DrawableFixes {
    /** The platform drawables need no workaround on the API levels this library runs on. */
    @JvmStatic
    fun fix(drawable: Drawable) {
    }

    /** Maps the android:tintMode enum value to its mode, or gives [default]. */
    @JvmStatic
    fun parseTintMode(value: Int, default: PorterDuff.Mode?): PorterDuff.Mode? = when (value) {
        // Only these six values map to a mode. For example, 9 gives SRC_ATOP, while 7 or any
        // negative value falls to default, which may itself be null.
        3 -> PorterDuff.Mode.SRC_OVER
        5 -> PorterDuff.Mode.SRC_IN
        9 -> PorterDuff.Mode.SRC_ATOP
        14 -> PorterDuff.Mode.MULTIPLY
        15 -> PorterDuff.Mode.SCREEN
        16 -> PorterDuff.Mode.ADD
        else -> default
    }
}
