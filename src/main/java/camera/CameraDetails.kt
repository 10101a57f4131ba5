package camera

import feature.GroupableFeature

/** What a camera reports: the features it supports, and whether it can be queried at all. */
class CameraDetails(@JvmField val supportedFeatures: Set<GroupableFeature>, @JvmField val available: Boolean)
