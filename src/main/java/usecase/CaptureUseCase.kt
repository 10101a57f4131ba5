/*
 * A stateless image capture use case.
 */
package usecase

class CaptureUseCase : CameraUseCase
