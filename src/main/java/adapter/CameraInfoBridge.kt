/*
 * Implements CameraInfoAdapter purely as a holder of one camera's properties, config, controls,
 * quirks, state registry, output-size compat, device tracker and device state source. It adds no
 * behavior; every dependency is a public read-only JVM field that callers read straight off the
 * instance.
 */
package adapter

import camera.component.CameraConfig
import compat.OutputSizesCompat
import coreimpl.CameraInfoAdapter
import coreimpl.CameraStateRegistry
import devices.CameraDeviceTracker
import integration.CameraProperties
import integration.FocusMeteringControl
import integration.SessionListener
import misc.DeviceStateSource
import quirks.CameraQuirks

class CameraInfoBridge(
    @JvmField val properties: CameraProperties,
    @JvmField val config: CameraConfig,
    @JvmField val callbackRegistry: CallbackRegistry,
    @JvmField val controlBundle: ControlBundle,
    @JvmField val sessionListener: SessionListener,
    @JvmField val focusMeteringControl: FocusMeteringControl,
    @JvmField val cameraQuirks: CameraQuirks,
    @JvmField val stateRegistry: CameraStateRegistry,
    @JvmField val outputSizesCompat: OutputSizesCompat,
    @JvmField val deviceTracker: CameraDeviceTracker,
    @JvmField val stateSource: DeviceStateSource
) : CameraInfoAdapter
