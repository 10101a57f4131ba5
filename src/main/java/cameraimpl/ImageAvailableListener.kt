/*
 * Declares a single callback invoked with an untyped reader argument.
 */
package cameraimpl

/** Told when [reader] has an image ready. */
interface ImageAvailableListener {
    fun onImageAvailable(reader: Any?)
}
