/*
 * Holds the flash control's dependencies, including the torch control and the workaround flags.
 */
package integration

import workaround.WorkaroundFlags

class FlashControl(
    @JvmField val properties: CameraProperties,
    @JvmField val state3A: State3AControl,
    @JvmField val threads: UseCaseThreads,
    @JvmField val torch: TorchControl,
    @JvmField val flag: WorkaroundFlags
)
