/*
 * Holds the focus and metering dependencies: properties, workaround flags, 3A control, threads and
 * session settings.
 */
package integration

import compat.SessionSettings
import workaround.WorkaroundFlags

class FocusMeteringControl(
    @JvmField val properties: CameraProperties,
    @JvmField val flag: WorkaroundFlags,
    @JvmField val state3A: State3AControl,
    @JvmField val threads: UseCaseThreads,
    @JvmField val sessionSettings: SessionSettings
)
