/*
 * Holds the torch control's properties, 3A control and threads.
 */
package integration

class TorchControl(
    @JvmField val properties: CameraProperties,
    @JvmField val state3A: State3AControl,
    @JvmField val threads: UseCaseThreads
)
