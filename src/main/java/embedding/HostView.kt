/*
 * A plain Android View that also implements PointerIconTarget, adding nothing else.
 */
package embedding

import android.content.Context
import android.view.View
import pointer.PointerIconTarget

class HostView(context: Context) : View(context), PointerIconTarget
