/*
 * Holds a framework attribute id array whose positions index styled ImageView attribute values.
 */
package appcompat

object Styleable {
    /** Framework ids in ascending order: [1] src, [2] tint, [3] tintMode; [0] is not read. */
    @JvmField
    val imageView = intArrayOf(android.R.attr.background, android.R.attr.src, android.R.attr.tint, android.R.attr.tintMode)
}
