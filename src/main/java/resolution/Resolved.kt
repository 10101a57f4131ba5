/*
 * Successful resolution, carrying the chosen feature set.
 */
package resolution

import featuregroup.FeatureSet

class Resolved(@JvmField val group: FeatureSet) : ResolutionResult
