package integration

import adapter.CallbackRegistry
import adapter.CameraStateAdapter
import adapter.InteropConfig
import android.content.Context
import camera.component.GraphModule
import capture.CaptureHandler
import coreimpl.CameraStateRegistry
import inject.ValueProvider
import pipe.CameraPipe
import support.UseCaseSettings

/** Attaches the camera's use cases through [graphModule]. */
class UseCaseManager(
    @JvmField val cameraPipe: CameraPipe,
    @JvmField val interopConfig: InteropConfig,
    @JvmField val graphModule: GraphModule,
    @JvmField val cameraStateAdapter: CameraStateAdapter,
    @JvmField val exposureControl: ExposureControl,
    @JvmField val controls: Set<*>,
    @JvmField val captureHandler: CaptureHandler,
    @JvmField val callbackRegistry: CallbackRegistry,
    @JvmField val controllerHolder: Any?,
    @JvmField val threadsProvider: ValueProvider,
    @JvmField val cameraInfoAdapterProvider: ValueProvider,
    @JvmField val stateRegistry: CameraStateRegistry,
    @JvmField val properties: CameraProperties,
    @JvmField val settings: UseCaseSettings?,
    @JvmField val surfaceManager: UseCaseSurfaceManager,
    @JvmField val context: Context,
    @JvmField val displayInfoManager: DisplayInfoManager
)
