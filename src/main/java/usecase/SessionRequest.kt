/*
 * Pairs the session's use cases with the features it asks for.
 */
package usecase

import feature.GroupableFeature

class SessionRequest(@JvmField val useCases: List<CameraUseCase>, @JvmField val features: Set<GroupableFeature>)
