/*
 * Holds the 3A control's properties, workaround flags and threads.
 */
package integration

import workaround.WorkaroundFlags

class State3AControl(
    @JvmField val properties: CameraProperties,
    @JvmField val flag: WorkaroundFlags,
    @JvmField val threads: UseCaseThreads
)
