/*
 * Pairs a feature with the names of the use cases it lacks.
 */
package resolution

import feature.GroupableFeature

class MissingUseCase(@JvmField val useCaseNames: String, @JvmField val feature: GroupableFeature)
