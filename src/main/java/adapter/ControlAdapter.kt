/*
 * Implements CameraControlAdapter as a holder of one camera's individual controls (zoom, flash,
 * focus metering, still capture, torch, exposure, zsl) together with the state adapter, capture
 * handler, use-case manager, threads and usage tracker. It has no methods of its own, so callers
 * reach each control directly through its read-only JVM field.
 */
package adapter

import capture.CaptureHandler
import coreimpl.CameraControlAdapter
import integration.CameraProperties
import integration.ExposureControl
import integration.FlashControl
import integration.FocusMeteringControl
import integration.StillCaptureControl
import integration.TorchControl
import integration.UsageTracker
import integration.UseCaseManager
import integration.UseCaseThreads
import integration.ZoomControl
import integration.ZslControl

class ControlAdapter(
    @JvmField val properties: CameraProperties,
    @JvmField val zoom: ZoomControl,
    @JvmField val flash: FlashControl,
    @JvmField val focusMetering: FocusMeteringControl,
    @JvmField val stillCapture: StillCaptureControl,
    @JvmField val torch: TorchControl,
    @JvmField val exposure: ExposureControl,
    @JvmField val zsl: ZslControl,
    @JvmField val cameraStateAdapter: CameraStateAdapter,
    @JvmField val captureHandler: CaptureHandler,
    @JvmField val useCaseManager: UseCaseManager,
    @JvmField val threads: UseCaseThreads,
    @JvmField val usageTracker: UsageTracker
) : CameraControlAdapter
