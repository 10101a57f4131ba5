/*
 * Groups the zsl, zoom, torch and exposure controls so they pass as one dependency.
 */
package adapter

import integration.ExposureControl
import integration.TorchControl
import integration.ZoomControl
import integration.ZslControl

class ControlBundle(
    @JvmField val zsl: ZslControl,
    @JvmField val zoom: ZoomControl,
    @JvmField val torch: TorchControl,
    @JvmField val exposure: ExposureControl
)
