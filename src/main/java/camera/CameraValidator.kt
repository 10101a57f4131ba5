/*
 * Decides whether a removal would leave a non-empty id set with no cameras, matching by internal
 * id.
 */
package camera

import usecase.CameraKey

/** Refuses a removal that would leave the registry without any camera. */
class CameraValidator {
    fun isRemovalInvalid(cameras: Set<String>, removed: Set<CameraKey>): Boolean {
        val removedIds = removed.map { it.internalId() }.toSet()
        // For example cameras {0, 1} with removed ids {0, 1, 2} is invalid; an empty set is never
        // invalid.
        return cameras.isNotEmpty() && removedIds.containsAll(cameras)
    }
}
