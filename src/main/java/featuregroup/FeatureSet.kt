/*
 * Holds a set of groupable features, where member equality decides duplicates.
 */
package featuregroup

import feature.GroupableFeature

class FeatureSet(@JvmField val features: Set<GroupableFeature>)
