/*
 * A camera feature with a kind; by default it counts as supported exactly when the camera lists
 * it, whatever the session.
 */
package feature

import camera.CameraDetails
import featurekind.FeatureKind
import usecase.SessionRequest

interface GroupableFeature {
    fun featureKind(): FeatureKind

    fun isSupported(session: SessionRequest, cameraInfo: CameraDetails): Boolean =
        this in cameraInfo.supportedFeatures
}
