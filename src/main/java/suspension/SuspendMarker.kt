/*
 * The single marker value that a collect returns to signal suspension.
 */
package suspension

enum class SuspendMarker {
    COROUTINE_SUSPENDED
}
