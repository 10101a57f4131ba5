/*
 * Enumerates four use-case kinds: preview, video capture, image analysis and image capture.
 */
package featuregroup

enum class UseCaseKind { PREVIEW, VIDEO_CAPTURE, IMAGE_ANALYSIS, IMAGE_CAPTURE }
