/*
 * Builds the app-wide camera object graph in init, storing its parts in an untyped bundle whose
 * fixed slots later reads cast back to their types.
 */
package camera.component

import adapter.InteropConfig
import android.content.Context
import android.hardware.camera2.CameraManager
import coreimpl.CameraThreadConfig
import holders.ObjectBundle
import java.util.concurrent.Executor
import pipe.CameraPipe
import support.UseCaseSettings

/**
 * The app-level camera component. Its bundle holds the Context, the thread config, the CameraPipe,
 * the app's GraphModule, the InteropConfig and the optional UseCaseSettings, in that slot order.
 */
class CameraAppComponent(context: Context, cameraExecutor: Executor, interopConfig: InteropConfig, settings: UseCaseSettings?) {
    @JvmField
    val bundle = ObjectBundle()

    init {
        bundle.first = context
        bundle.second = CameraThreadConfig(cameraExecutor)
        // A new CameraPipe is made for each component from the given context.
        bundle.third = CameraPipe(context)
        // GraphModule receives this component while init is still running, before the fifth and
        // sixth slots are set.
        bundle.fourth = GraphModule(this, 0, null)
        bundle.fifth = interopConfig
        bundle.sixth = settings
    }

    /**
     * Relies on the third slot still holding the CameraPipe; any other value there makes this cast
     * throw.
     */
    fun cameraDevices(): CameraManager = (bundle.third as CameraPipe).devices()
}
