/*
 * Checks a feature group against a session before use. Camera availability is checked first, then
 * each feature's use-case needs through HostAdapter.buildConflictInfo, and the check stops at the
 * first failure.
 */
package util

import app.camera.HostAdapter
import camera.CameraDetails
import errors.CameraUnavailableError
import featuregroup.FeatureSet
import usecase.SessionRequest

object FeatureChecks {
    /** Throws when the camera can't be queried or a feature of [group] lacks the use case it needs. */
    @JvmStatic
    fun check(cameraInfo: CameraDetails, session: SessionRequest, group: FeatureSet) {
        // Availability comes before any feature, so even an empty group on an unavailable camera
        // throws.
        if (!cameraInfo.available) {
            throw CameraUnavailableError("Camera info is unavailable")
        }
        for (feature in group.features) {
            val missing = HostAdapter.buildConflictInfo(feature, session.useCases)
            // A missing use case raises IllegalArgumentException. The message joins the feature's
            // toString with the useCaseNames text.
            require(missing == null) { "$feature needs ${missing!!.useCaseNames}" }
        }
    }
}
