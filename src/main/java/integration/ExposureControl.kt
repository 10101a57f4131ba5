/*
 * Holds the exposure control's dependencies: metadata, 3A control, threads and request listener.
 */
package integration

import pipe.CameraMetadata

class ExposureControl(
    @JvmField val metadata: CameraMetadata?,
    @JvmField val state3A: State3AControl,
    @JvmField val threads: UseCaseThreads,
    @JvmField val requestListener: ComboRequestListener
)
