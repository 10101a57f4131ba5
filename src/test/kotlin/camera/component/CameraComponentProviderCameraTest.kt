package camera.component

import adapter.CameraInfoBridge
import adapter.CameraInternalImpl
import adapter.CameraStateAdapter
import adapter.ControlAdapter
import adapter.InteropConfig
import android.hardware.camera2.CameraCharacteristics as CC
import android.hardware.camera2.CameraManager
import compat.SessionSettings
import concurrency.NameElement
import coreimpl.CameraStateRegistry
import integration.CameraProperties
import integration.FlashControl
import integration.FocusMeteringControl
import integration.State3AControl
import integration.UseCaseManager
import integration.UseCaseSurfaceManager
import integration.UseCaseThreads
import java.util.concurrent.Executor
import kotlin.coroutines.Continuation
import kotlin.coroutines.startCoroutine
import misc.DeviceStateSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowCameraManager
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.StreamConfigurationMapBuilder
import pipecompat.Camera2CameraMetadata
import workaround.SessionWorkarounds
import workaround.WorkaroundFlags as W

@RunWith(RobolectricTestRunner::class)
class CameraComponentProviderCameraTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val ran = ArrayList<Runnable>()

    private fun comp(id: String? = "0") = CameraComponent(
        CameraAppComponent(ctx, Executor { ran.add(it); it.run() }, InteropConfig(), null), CameraConfig(id), null,
        DeviceStateSource(), SessionSettings(), SessionWorkarounds(), CameraStateAdapter(), CameraStateRegistry()
    )

    private fun cam(id: String, f: (ShadowCameraCharacteristics) -> Unit = {}): CameraComponent {
        val ch = ShadowCameraCharacteristics.newCameraCharacteristics()
        f(shadowOf(ch))
        shadowOf(ctx.getSystemService(CameraManager::class.java)).addCamera(id, ch)
        return comp(id)
    }

    private fun get(id: Int, c: CameraComponent) = CameraComponentProvider(id, 0, c.appComponent, c).get()

    @Test
    fun internal() {
        val c = comp()
        val i = get(0, c) as CameraInternalImpl
        val m = i.useCaseManager
        val ctl = i.cameraControl as ControlAdapter
        assertSame(c.useCaseManagerProvider.get(), m)
        assertSame(m, ctl.useCaseManager)
        assertSame(i.cameraInfo, m.cameraInfoAdapterProvider.get())
        assertSame(i.callbackRegistry, (i.cameraInfo as CameraInfoBridge).callbackRegistry)
        assertSame(c.cameraInternalProvider.get(), c.cameraInternalProvider.get())
    }

    @Test
    fun useCaseManager() {
        val c = comp()
        val m = get(1, c) as UseCaseManager
        assertEquals(9, m.controls.size)
        assertTrue(m.controls.contains(c.zslControlProvider.get()))
        assertThrows(UnsupportedOperationException::class.java) { (m.controls as MutableSet<*>).clear() }
        assertSame(ctx, m.displayInfoManager.context)
    }

    @Test
    fun quirkFlags() {
        fun flags(c: CameraComponent) = listOf((c.state3AControlProvider.get() as State3AControl).flag,
            (c.flashControlProvider.get() as FlashControl).flag, (c.focusMeteringControlProvider.get() as FocusMeteringControl).flag)
        assertEquals(listOf(W.noAutoFlashWorkaround, W.noTorchForAeUpdate, W.noAfRegionFlip), flags(cam("0")))
        val front = cam("1") {
            it.set(CC.FLASH_INFO_AVAILABLE, true)
            it.set(CC.INFO_SUPPORTED_HARDWARE_LEVEL, CC.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY)
            it.set(CC.LENS_FACING, CC.LENS_FACING_FRONT)
        }
        assertEquals(listOf(W.noAutoFlashWorkaround, W.torchForAeUpdate, W.flipAfRegion), flags(front))
        val ae = cam("2") { it.set(CC.CONTROL_AE_AVAILABLE_MODES, intArrayOf(CC.CONTROL_AE_MODE_ON_AUTO_FLASH)) }
        assertEquals(W.autoFlashWorkaround, flags(ae)[0])
        ShadowBuild.setManufacturer("samsung")
        assertEquals(W.autoFlashWorkaround, flags(cam("3"))[0])
    }

    @Test
    fun metadata() {
        val map = StreamConfigurationMapBuilder.newBuilder().build()
        val c = cam("0") { it.set(CC.SCALER_STREAM_CONFIGURATION_MAP, map) }
        val p = c.cameraPropertiesProvider.get() as CameraProperties
        assertSame(c.cameraMetadataProvider.get(), p.metadata as Camera2CameraMetadata)
        assertSame(map, c.streamConfigurationMapProvider.get())
        assertEquals("0", c.cameraIdProvider.get())
        val none = comp("9")
        assertNull(none.cameraMetadataProvider.get())
        assertNull(none.streamConfigurationMapProvider.get())
        assertThrows(NullPointerException::class.java) { comp(null).cameraIdProvider.get() }
    }

    @Test
    @Config(shadows = [DndCameraManager::class])
    fun doNotDisturb() {
        val c = cam("0")
        assertNull(get(4, c))
        assertTrue(ShadowLog.getLogsForTag("CXCP").isNotEmpty())
    }

    @Test
    fun threads() {
        val t = comp().useCaseThreadsProvider.get() as UseCaseThreads
        assertEquals("CXCP-UseCase-0", t.scope.context[NameElement]!!.name)
        var done = false
        suspend { done = true }.startCoroutine(Continuation(t.scope.context) {})
        assertTrue(done && ran.size == 1)
    }

    @Test
    fun adapters() {
        val c = comp()
        val info = c.cameraInfoAdapterProvider.get() as CameraInfoBridge
        val ctl = c.cameraControlAdapterProvider.get() as ControlAdapter
        assertSame(ctl.focusMetering, info.focusMeteringControl)
        val s = get(30, c) as UseCaseSurfaceManager
        assertSame(c.appComponent.bundle.fourth, s.graphModule)
        assertSame(ctl.cameraStateAdapter, s.cameraStateAdapter)
        assertEquals("32", assertThrows(AssertionError::class.java) { get(32, c) }.message)
    }

    @Implements(CameraManager::class)
    class DndCameraManager : ShadowCameraManager() {
        @Implementation
        override fun getCameraCharacteristics(cameraId: String): CC = throw AssertionError()
    }
}
