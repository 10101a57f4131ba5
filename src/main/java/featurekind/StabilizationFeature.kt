/*
 * A data class, so features with equal modes are equal and match in supportedFeatures.
 */
package featurekind

import feature.GroupableFeature
import stabilization.StabilizationMode

data class StabilizationFeature(@JvmField val mode: StabilizationMode) : GroupableFeature {
    override fun featureKind() = FeatureKind.VIDEO_STABILIZATION
}
