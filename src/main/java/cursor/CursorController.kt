/*
 * Holds a replaceable icon target view; the cursor map is one static field shared by all
 * controllers.
 */
package cursor

import embedding.CursorNameMap
import embedding.HostView

class CursorController(@JvmField var iconTarget: HostView?) {
    companion object {
        /** Cursor name to pointer-icon type, built on first use. */
        @JvmField var systemCursorConstants: CursorNameMap? = null
    }
}
