/*
 * A stateless video capture use case.
 */
package usecase

class VideoCaptureUseCase : CameraUseCase
