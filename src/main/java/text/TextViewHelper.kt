/*
 * Holds one TextView.
 */
package text

class TextViewHelper(@JvmField val view: android.widget.TextView)
