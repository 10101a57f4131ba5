package camera.component

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Build
import android.os.SystemClock
import concurrency.ExecutorDispatcher
import concurrency.JobElement
import concurrency.NameElement
import graph.CameraGraphImpl
import graph.GraphProcessor
import holders.ObjectBundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.util.ReflectionHelpers
import pipe.CameraPipeConfig
import pipe.FrameListener
import pipe.GraphConfig
import pipecompat.Camera2Controller
import pipecompat.CameraBackend
import pipecompat.ExtensionSessionFactory
import pipecompat.HighSpeedSessionFactory
import pipecompat.OutputConfigSessionFactory
import pipecompat.StandardSessionFactory
import pipecomponents.CameraPipeComponent
import pipecomponents.ControllerComponent
import pipecomponents.GraphComponent
import pipecore.SystemClockOffsets
import pipecore.Threads
import pipeinternal.FrameDistributor
import scopes.BoundScope
import kotlin.coroutines.ContinuationInterceptor

@RunWith(RobolectricTestRunner::class)
class CameraComponentProviderGraphTest {
    private val app = RuntimeEnvironment.getApplication()
    private val threads = Threads(ExecutorDispatcher { it.run() })
    private val pipe = CameraPipeComponent(CameraPipeConfig(app, threads))
    private var ids = 0

    private fun graph(mode: Int = 0, src: Int? = null, ls: List<FrameListener> = listOf()): GraphComponent {
        val c = ShadowCameraCharacteristics.newCameraCharacteristics()
        if (src != null) shadowOf(c).set(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE, src)
        val id = "${ids++}"
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera(id, c)
        return GraphComponent(pipe, GraphConfig(id, mode, ls))
    }

    private fun get(id: Int, g: GraphComponent) = CameraComponentProvider(id, 2, pipe, g).get()

    private fun factory(mode: Int, sdk: Int): Any {
        val old = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        try {
            return (graph(mode).controllerProvider.get() as Camera2Controller).sessionFactory
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", old)
        }
    }

    @Test
    fun buildsGraphFromSharedParts() {
        val x = get(0, graph()) as CameraGraphImpl
        val p = x.graphProcessor
        val c = x.controller
        for (o in listOf(x.graphListener, c.graphProcessor, x.taskRunner.graphProcessor, x.eventRunner.graphProcessor, x.controller3A.graphProcessor)) assertSame(p, o)
        for (o in listOf(x.surfaceTracker.streamGraph, x.frameDistributor.streamGraph, c.streamGraph, c.settings.streamGraph)) assertSame(x.streamGraph, o)
        assertSame(x.surfaceTracker, c.surfaceTracker)
        assertSame(x.frameCaptureQueue, x.frameDistributor.frameCaptureQueue)
        for (o in listOf(x.taskRunner.taskQueue, x.eventRunner.taskQueue)) assertSame(x.taskQueue, o)
        for (o in listOf(x.taskRunner.scope, x.eventRunner.scope)) assertSame(x.scope, o)
        assertSame(p.listener3A, x.controller3A.listener3A)
    }

    @Test
    fun controllerBuiltOnceAndRecorded() {
        val g = graph()
        val c = g.controllerProvider.get() as Camera2Controller
        assertSame(c, g.controllerProvider.get())
        val b = g.backendProvider.get() as CameraBackend
        assertEquals(listOf(c), b.activeGraphs)
        assertSame(b, c.backend)
        assertSame(pipe.jobProvider.get(), c.statusMonitor.job)
        assertEquals(g.module.graphConfig.cameraId, c.statusMonitor.cameraId)
    }

    @Test
    fun picksSessionFactory() {
        assertTrue(factory(2, 31) is ExtensionSessionFactory)
        assertTrue(factory(1, 28) is OutputConfigSessionFactory)
        assertTrue(factory(1, 27) is HighSpeedSessionFactory)
        assertEquals(1, (factory(0, 27) as StandardSessionFactory).kind)
        val e = assertThrows(IllegalStateException::class.java) { factory(2, 30) }
        assertEquals("Cannot use Extension sessions below Android S", e.message)
    }

    @Test
    fun listenersHold3AOnce() {
        val l = object : FrameListener {}
        val g = graph(ls = listOf(l))
        val want = listOf(g.listener3AProvider.get(), g.frameDistributorProvider.get(), l)
        assertEquals(want, (g.graphProcessorProvider.get() as GraphProcessor).listeners)
    }

    @Test
    fun distributorKnowsRealtimeSource() {
        for ((s, r) in listOf(1 to true, 0 to false, null to false)) {
            assertEquals(r, (get(6, graph(src = s)) as FrameDistributor).realtimeSource)
        }
    }

    @Test
    fun clockOffsetsScopesAndUnknownIds() {
        val g = graph()
        val hi = SystemClock.elapsedRealtimeNanos() - System.nanoTime()
        val off = (get(11, g) as SystemClockOffsets).offsetNanos
        val lo = SystemClock.elapsedRealtimeNanos() - System.nanoTime()
        assertTrue(off in lo - 1_000_000..hi + 1_000_000)
        val c = g.controllerProvider.get() as Camera2Controller
        for ((s, n) in listOf(g.scopeProvider.get() to "CXCP-Graph", c.scope to "CXCP-Camera2Controller")) {
            val ctx = (s as BoundScope).context
            assertEquals(n, ctx[NameElement]!!.name)
            assertSame(pipe.jobProvider.get(), ctx[JobElement]!!.parent)
            assertSame(threads.backgroundDispatcher, ctx[ContinuationInterceptor])
        }
        assertEquals("18", assertThrows(AssertionError::class.java) { get(18, g) }.message)
        val cc = ControllerComponent()
        cc.bundle = ObjectBundle()
        assertEquals("9", assertThrows(AssertionError::class.java) { CameraComponentProvider(9, 1, pipe, cc).get() }.message)
    }
}
