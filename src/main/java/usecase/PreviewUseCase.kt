/*
 * A stateless preview use case.
 */
package usecase

class PreviewUseCase : CameraUseCase
