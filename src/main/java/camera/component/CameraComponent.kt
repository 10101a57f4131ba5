/*
 * Wires one camera's object graph: each provider field wraps a numbered CameraComponentProvider in
 * CachingProvider, so objects are built through the provider only when a field is asked for. The
 * state adapter and registry come from outside and are served as given. Fields initialize in
 * declaration order, and bind hands out this while that is still happening, so no provider should
 * be invoked during construction.
 */
package camera.component

import adapter.CameraStateAdapter
import compat.SessionSettings
import coreimpl.CameraStateRegistry
import inject.CachingProvider
import inject.ValueProvider
import misc.DeviceStateSource
import workaround.SessionWorkarounds

/**
 * The component of one camera on [appComponent]. Every field a binding serves is that binding of
 * variant 0, cached; the state adapter is this camera's and the state registry the app's.
 */
class CameraComponent(
    @JvmField val appComponent: CameraAppComponent,
    @JvmField val config: CameraConfig,
    @JvmField var controllerHolder: Any?,
    @JvmField val deviceStateSource: DeviceStateSource,
    private val settings: SessionSettings,
    private val workarounds: SessionWorkarounds,
    stateAdapter: CameraStateAdapter,
    stateRegistry: CameraStateRegistry,
) {
    /**
     * These two providers return the constructor arguments directly instead of going through bind.
     */
    @JvmField val cameraStateAdapterProvider = ValueProvider { stateAdapter }
    @JvmField val cameraStateRegistryProvider = ValueProvider { stateRegistry }
    /**
     * The number passed to bind selects what CameraComponentProvider builds, so each field's
     * number must match that provider's case for the object the field is named for.
     */
    @JvmField val cameraInternalProvider = bind(0)
    @JvmField val useCaseManagerProvider = bind(1)
    @JvmField val cameraPropertiesProvider = bind(3)
    @JvmField val cameraMetadataProvider = bind(4)
    @JvmField val exposureControlProvider = bind(5)
    @JvmField val state3AControlProvider = bind(6)
    @JvmField val cameraQuirksProvider = bind(7)
    @JvmField val outputSizesCompatProvider = bind(8)
    @JvmField val streamConfigurationMapProvider = bind(9)
    @JvmField val outputSizeFilterProvider = bind(10)
    @JvmField val useCaseThreadsProvider = bind(11)
    @JvmField val requestListenerProvider = bind(12)
    @JvmField val zoomControlProvider = bind(13)
    @JvmField val zoomCompatProvider = bind(14)
    @JvmField val flashControlProvider = bind(15)
    @JvmField val torchControlProvider = bind(16)
    @JvmField val focusMeteringControlProvider = bind(17)
    @JvmField val stillCaptureControlProvider = bind(18)
    @JvmField val usageTrackerProvider = bind(19)
    @JvmField val zslControlProvider = bind(20)
    @JvmField val captureHandlerProvider = bind(21)
    @JvmField val captureCompatProvider = bind(22)
    @JvmField val callbackRegistryProvider = bind(23)
    @JvmField val cameraInfoAdapterProvider = bind(24)
    @JvmField val controlBundleProvider = bind(25)
    @JvmField val sessionListenerProvider = bind(26)
    @JvmField val cameraIdProvider = bind(28)
    @JvmField val deviceTrackerProvider = bind(29)
    @JvmField val surfaceManagerProvider = bind(30)
    @JvmField val cameraControlAdapterProvider = bind(31)

    fun sessionSettings(): SessionSettings = settings

    fun sessionWorkarounds(): SessionWorkarounds = workarounds

    /**
     * Every binding uses variant 0 and passes both the app component and this one, so a provider
     * can reach app-wide and per-camera objects.
     */
    private fun bind(id: Int): ValueProvider = CachingProvider.wrap(CameraComponentProvider(id, 0, appComponent, this))
}
