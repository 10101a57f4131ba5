/*
 * Gathers what the use-case surface setup needs: session and request listeners, camera config,
 * quirks, state adapter, workarounds, metadata and settings (both may be null) and the graph
 * module. All fields are final and are exposed to Java as plain fields.
 */
package integration

import adapter.CameraStateAdapter
import camera.component.CameraConfig
import camera.component.GraphModule
import pipe.CameraMetadata
import quirks.CameraQuirks
import support.UseCaseSettings
import workaround.SessionWorkarounds

class UseCaseSurfaceManager(
    @JvmField val sessionListener: SessionListener,
    @JvmField val requestListener: ComboRequestListener,
    @JvmField val config: CameraConfig,
    @JvmField val cameraQuirks: CameraQuirks,
    @JvmField val cameraStateAdapter: CameraStateAdapter,
    @JvmField val workarounds: SessionWorkarounds,
    @JvmField val metadata: CameraMetadata?,
    @JvmField val settings: UseCaseSettings?,
    @JvmField val graphModule: GraphModule
)
