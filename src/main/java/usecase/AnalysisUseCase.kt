/*
 * A stateless analysis use case.
 */
package usecase

class AnalysisUseCase : CameraUseCase
