/*
 * Every object is created eagerly in the constructor, and each provider returns that same instance
 * on every get. Only cameraManagerProvider asks the context again on each call.
 */
package pipecomponents

import android.hardware.camera2.CameraManager
import concurrency.JobHandle
import inject.ValueProvider
import pipe.CameraPipeConfig
import pipe.CameraSurfaceManager
import pipe.StrictModeSettings
import pipecompat.CameraBackend
import pipecompat.CameraMetadataSource
import pipecompat.DeviceCloser
import pipecompat.ExtensionSupport
import pipecompat.GraphLifetimeManager
import pipecompat.PipeQuirks
import pipecompat.RequestProcessorSupport
import pipecore.TimeSource
import pipeinternal.CameraBackends
import store.ComponentHolder

/** The pipe-wide container: each provider gives one shared object, made from [config]. */
class CameraPipeComponent(config: CameraPipeConfig) {
    @JvmField val configHolder = ConfigHolder(config)
    @JvmField val threadsProvider = of(config.threads)
    @JvmField val strictModeProvider = of(StrictModeSettings())
    @JvmField val quirksProvider = of(PipeQuirks())
    @JvmField val deviceCloserProvider = of(DeviceCloser())
    @JvmField val surfaceManagerProvider = of(CameraSurfaceManager())
    @JvmField val timeSourceProvider = of(TimeSource())
    @JvmField val lifetimeManagerProvider = of(GraphLifetimeManager())
    @JvmField val jobProvider = of(JobHandle())
    /**
     * getSystemService by class may return null, so this provider can give null.
     */
    @JvmField val cameraManagerProvider = ValueProvider { config.context.getSystemService(CameraManager::class.java) }
    @JvmField val extensionSupportProvider = of(ExtensionSupport())
    @JvmField val requestProcessorSupportProvider = of(RequestProcessorSupport())
    /**
     * This line must follow cameraManagerProvider, which the metadata source captures.
     * ComponentHolder receives this while cameraContextProvider is still unset.
     */
    @JvmField val backendsProvider = of(CameraBackends(CameraBackend(CameraMetadataSource(cameraManagerProvider), ComponentHolder(this))))
    @JvmField val cameraContextProvider = of(CameraContext(config.context))

    /**
     * The lambda captures value, so each call returns that same object.
     */
    private fun of(value: Any): ValueProvider = ValueProvider { value }
}
