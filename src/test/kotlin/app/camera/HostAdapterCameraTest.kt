package app.camera

import android.hardware.camera2.CameraManager
import camera.CameraDetails
import camera.CameraIdSource
import camera.CameraListListener
import camera.CameraPresenceTracker
import camera.CameraSettings
import camera.CameraValidator
import feature.GroupableFeature
import featurekind.FeatureKind
import featurekind.FeatureKind.DYNAMIC_RANGE
import featurekind.FeatureKind.FPS_RANGE
import featurekind.StabilizationFeature
import functions.ValueConsumer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLog
import resolution.ResolutionResult
import resolution.Resolved
import resolution.Unsupported
import stabilization.StabilizationMode
import store.Registry
import usecase.AnalysisUseCase
import usecase.CameraUseCase
import usecase.CaptureUseCase
import usecase.PreviewUseCase
import usecase.SessionRequest
import usecase.VideoCaptureUseCase
import util.CameraKeys
import java.util.concurrent.CompletableFuture

@RunWith(RobolectricTestRunner::class)
class HostAdapterCameraTest {
    private fun f(k: FeatureKind) = object : GroupableFeature {
        override fun featureKind() = k
        override fun toString() = "$k"
    }
    private fun keys(vararg ids: String) = ids.map { CameraKeys.create(it, null, null) }
    private fun names(f: GroupableFeature, vararg u: CameraUseCase) = HostAdapter.buildConflictInfo(f, u.toList())?.useCaseNames
    private fun resolve(d: CameraDetails, u: CameraUseCase, vararg fs: GroupableFeature) =
        HostAdapter(d).resolveFeatures(SessionRequest(listOf(u), emptySet()), arrayListOf(*fs), 0, emptyList())
    private fun group(r: ResolutionResult) = (r as Resolved).group.features
    private fun tracker(): CameraPresenceTracker {
        val m = RuntimeEnvironment.getApplication().getSystemService(CameraManager::class.java)!!
        for (id in listOf("0", "1")) shadowOf(m).addCamera(id, ShadowCameraCharacteristics.newCameraCharacteristics())
        return CameraPresenceTracker(CameraIdSource(m), Registry(), CameraValidator()).also { it.active.set(true) }
    }

    @Test fun countBatches() {
        assertEquals(listOf(3, 2, 1), listOf(5 to 2, 4 to 2, 1 to 2).map { HostAdapter.countBatches(it.first, it.second) })
    }

    @Test fun buildConflictInfo() {
        assertEquals("PREVIEW or VIDEO_CAPTURE", names(f(DYNAMIC_RANGE), CaptureUseCase()))
        assertEquals("VIDEO_CAPTURE", names(StabilizationFeature(StabilizationMode.ON), PreviewUseCase()))
        assertNull(names(StabilizationFeature(StabilizationMode.ON), VideoCaptureUseCase()))
        assertNull(names(StabilizationFeature(StabilizationMode.PREVIEW), AnalysisUseCase()))
        assertEquals("IMAGE_CAPTURE", names(f(FeatureKind.IMAGE_FORMAT), PreviewUseCase()))
    }

    @Test fun resolveFeatures() {
        val a = f(FPS_RANGE)
        val b = f(DYNAMIC_RANGE)
        assertEquals(setOf(a, b), group(resolve(CameraDetails(setOf(a, b), true), PreviewUseCase(), a, b)))
    }

    @Test fun resolveDropsUnsupportedGroups() {
        val a = f(FPS_RANGE)
        val a2 = f(FPS_RANGE)
        val c = f(DYNAMIC_RANGE)
        val d = CameraDetails(setOf(a, a2), true)
        assertEquals(setOf(a), group(resolve(d, PreviewUseCase(), a, a2)))
        assertEquals(setOf(a), group(resolve(d, PreviewUseCase(), c, a)))
        assertEquals(setOf<Any>(), group(resolve(CameraDetails(setOf(c), true), CaptureUseCase(), c)))
        assertSame(Unsupported, resolve(CameraDetails(setOf(a), false), PreviewUseCase(), a))
    }

    @Test fun onNextUpdatesPresence() {
        val t = tracker()
        val ha = HostAdapter(18, t)
        ha.onNext(keys("0", "1"))
        val got = ArrayList<Any?>()
        val retry = CompletableFuture<Any?>()
        t.retryFuture = retry
        t.listeners.add(CameraListListener { got.add(it) })
        t.observers.add(ValueConsumer { got.add(it) })
        ha.onNext(keys("0"))
        assertEquals(listOf(listOf("0"), emptySet<Any>() to keys("1").toSet()), got)
        assertEquals(keys("0"), t.currentCameras)
        assertEquals(setOf("0"), t.registry!!.getCameras())
        assertEquals(setOf("0"), t.presentIds)
        assertTrue(retry.isCancelled)
    }

    @Test fun onNextRefusalAndRollback() {
        val t = tracker()
        val ha = HostAdapter(18, t)
        ha.onNext(keys("0", "1"))
        val log = ArrayList<String>()
        t.listeners.add(CameraListListener { log.add("a$it") })
        t.listeners.add(CameraListListener { log.add("b$it") })
        ha.onNext(keys())
        assertEquals(listOf("0", "1"), t.cameraSource!!.getAvailableCameraIds())
        assertEquals(listOf<String>(), log)
        t.listeners.add(CameraListListener { throw IllegalStateException() })
        ha.onNext(keys("0"))
        assertEquals(listOf("a[0]", "b[0]", "b[0, 1]", "a[0, 1]"), log)
        assertEquals(setOf("0", "1"), t.registry!!.getCameras())
        assertEquals(setOf("0", "1"), t.presentIds)
        assertEquals(keys("0", "1"), t.currentCameras)
    }

    @Test fun inactiveIgnoresAndErrorRefreshes() {
        val t = tracker()
        val ha = HostAdapter(18, t)
        var runs = 0
        t.refreshHandler = Runnable { runs++ }
        t.active.set(false)
        ha.onNext(keys("0"))
        ha.onError(RuntimeException())
        assertEquals(0, runs)
        assertEquals(keys(), t.currentCameras)
        t.active.set(true)
        ha.onError(RuntimeException())
        assertEquals(1, runs)
    }

    @Test fun otherKindsConsumeAndLog() {
        var v: Any? = null
        val ha = HostAdapter(5, ValueConsumer { v = it })
        ha.onNext("x")
        ha.onError(RuntimeException())
        assertEquals("x", v)
        assertEquals("Unexpected error in Observable", ShadowLog.getLogsForTag("ObserverToConsumerAdapter").single().msg)
    }

    @Test fun getConfig() {
        val c = CameraSettings()
        assertSame(c, HostAdapter(c).getConfig())
    }
}
