/*
 * Tells from the runtime type whether a use case captures video.
 */
package util

import usecase.CameraUseCase
import usecase.VideoCaptureUseCase

object UseCaseTypes {
    @JvmStatic
    fun isVideoCapture(useCase: CameraUseCase): Boolean = useCase is VideoCaptureUseCase
}
