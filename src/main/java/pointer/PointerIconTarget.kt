/*
 * Takes a pointer icon to show; null is accepted.
 */
package pointer

import android.view.PointerIcon

interface PointerIconTarget {
    fun setPointerIcon(icon: PointerIcon?)
}
