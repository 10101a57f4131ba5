/*
 * Pairs a tint color list with a blend mode; either may be null.
 */
package widget

import android.content.res.ColorStateList
import android.graphics.PorterDuff

class TintInfo(@JvmField val tintList: ColorStateList?, @JvmField val tintMode: PorterDuff.Mode?)
