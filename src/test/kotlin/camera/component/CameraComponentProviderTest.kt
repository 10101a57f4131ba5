/*
 * Checks CameraComponentProvider in two uses. Given a numeric id and a component, it resolves one
 * object from that component. Given other constructor arguments, it acts as a logger, a pair-array
 * builder, an event serializer, a content-sensitivity setter or an image-tint helper. The
 * component tests register cameras with Robolectric's CameraManager shadow, build camera or graph
 * components over them, and check that the objects provided share the expected single instances.
 * Some tests change state shared by the whole process, such as SDK_INT, the default locale or the
 * encoder registry, and put it back so later tests are not affected.
 */
package camera.component

import adapter.CameraInfoBridge
import adapter.CameraInternalImpl
import adapter.CameraStateAdapter
import adapter.ControlAdapter
import adapter.InteropConfig
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraCharacteristics as CC
import android.hardware.camera2.CameraManager
import android.os.Build
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.A_2
import compat.SessionSettings
import concurrency.ExecutorDispatcher
import concurrency.JobElement
import concurrency.NameElement
import controller.Holder
import coreimpl.CameraStateRegistry
import encoding.EncodingException
import graph.CameraGraphImpl
import graph.GraphProcessor
import holders.ObjectBundle
import integration.CameraProperties
import integration.FlashControl
import integration.FocusMeteringControl
import integration.State3AControl
import integration.UseCaseManager
import integration.UseCaseSurfaceManager
import integration.UseCaseThreads
import java.util.Locale
import java.util.concurrent.Executor
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.startCoroutine
import logging.EventEncoderRegistry
import logging.LogEvent
import misc.DeviceStateSource
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.AttributeSetBuilderImpl
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.res.AttributeResource
import org.robolectric.res.ResName
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowCameraManager
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.StreamConfigurationMapBuilder
import org.robolectric.util.ReflectionHelpers
import pipe.CameraPipeConfig
import pipe.FrameListener
import pipe.GraphConfig
import pipecompat.Camera2CameraMetadata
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
import values.Descriptor
import widget.LogEventBuilder
import widget.TintInfo
import workaround.SessionWorkarounds
import workaround.WorkaroundFlags as W

@RunWith(RobolectricTestRunner::class)
class CameraComponentProviderTest {
    private val ctx = RuntimeEnvironment.getApplication()
    /**
     * Records every runnable handed to the app component's executor. The executor also runs each
     * one inline, so the work is synchronous and can be counted.
     */
    private val ran = ArrayList<Runnable>()
    /**
     * The dispatcher runs each block on the calling thread, so pipe work finishes before the
     * assertions run.
     */
    private val threads = Threads(ExecutorDispatcher { it.run() })
    private val pipe = CameraPipeComponent(CameraPipeConfig(ctx, threads))
    /**
     * Gives each graph() call a fresh camera id, so the cameras registered by different calls
     * never collide.
     */
    private var ids = 0

    /**
     * Builds a camera component for the given id. Without a prior cam call, nothing is registered
     * for the id, and the metadata test relies on that for id 9.
     */
    private fun comp(id: String? = "0") = CameraComponent(
        CameraAppComponent(ctx, Executor { ran.add(it); it.run() }, InteropConfig(), null), CameraConfig(id), null,
        DeviceStateSource(), SessionSettings(), SessionWorkarounds(), CameraStateAdapter(), CameraStateRegistry()
    )

    /**
     * Lets the caller set keys on new characteristics, registers them under id, and then builds
     * the component.
     */
    private fun cam(id: String, f: (ShadowCameraCharacteristics) -> Unit = {}): CameraComponent {
        val ch = ShadowCameraCharacteristics.newCameraCharacteristics()
        f(shadowOf(ch))
        shadowOf(ctx.getSystemService(CameraManager::class.java)).addCamera(id, ch)
        return comp(id)
    }

    /**
     * Resolves a provider id against a camera component. In this file the middle argument is 0 for
     * this form, 2 for graph lookups and 1 for a controller component.
     */
    private fun get(id: Int, c: CameraComponent) = CameraComponentProvider(id, 0, c.appComponent, c).get()

    @Test
    fun internal() {
        val c = comp()
        val i = get(0, c) as CameraInternalImpl
        val m = i.useCaseManager
        val ctl = i.cameraControl as ControlAdapter
        // Everything that reaches the use case manager must be the same instance. A second get on
        // the internal provider returns the first object again.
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
        // Nine controls are expected, including the ZSL control, and the set rejects changes.
        assertEquals(9, m.controls.size)
        assertTrue(m.controls.contains(c.zslControlProvider.get()))
        assertThrows(UnsupportedOperationException::class.java) { (m.controls as MutableSet<*>).clear() }
        assertSame(ctx, m.displayInfoManager.context)
    }

    @Test
    fun quirkFlags() {
        // Reads the workaround flag each of the three controls chose.
        fun flags(c: CameraComponent) = listOf((c.state3AControlProvider.get() as State3AControl).flag,
            (c.flashControlProvider.get() as FlashControl).flag, (c.focusMeteringControlProvider.get() as FocusMeteringControl).flag)
        // A camera with no keys set gets the no-workaround choice from all three controls.
        assertEquals(listOf(W.noAutoFlashWorkaround, W.noTorchForAeUpdate, W.noAfRegionFlip), flags(cam("0")))
        // A front-facing legacy camera with a flash turns on the torch and AF-region workarounds,
        // but still not auto-flash.
        val front = cam("1") {
            it.set(CC.FLASH_INFO_AVAILABLE, true)
            it.set(CC.INFO_SUPPORTED_HARDWARE_LEVEL, CC.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY)
            it.set(CC.LENS_FACING, CC.LENS_FACING_FRONT)
        }
        assertEquals(listOf(W.noAutoFlashWorkaround, W.torchForAeUpdate, W.flipAfRegion), flags(front))
        // Advertising the auto-flash AE mode is enough on its own to turn the auto-flash
        // workaround on.
        val ae = cam("2") { it.set(CC.CONTROL_AE_AVAILABLE_MODES, intArrayOf(CC.CONTROL_AE_MODE_ON_AUTO_FLASH)) }
        assertEquals(W.autoFlashWorkaround, flags(ae)[0])
        // A particular manufacturer string turns the auto-flash workaround on even when no keys
        // are set.
        ShadowBuild.setManufacturer("samsung")
        assertEquals(W.autoFlashWorkaround, flags(cam("3"))[0])
    }

    @Test
    fun metadata() {
        val map = StreamConfigurationMapBuilder.newBuilder().build()
        // Metadata, properties and the stream configuration map all come from the same registered
        // characteristics.
        val c = cam("0") { it.set(CC.SCALER_STREAM_CONFIGURATION_MAP, map) }
        val p = c.cameraPropertiesProvider.get() as CameraProperties
        assertSame(c.cameraMetadataProvider.get(), p.metadata as Camera2CameraMetadata)
        assertSame(map, c.streamConfigurationMapProvider.get())
        assertEquals("0", c.cameraIdProvider.get())
        // An id with no registered camera gives null metadata and a null map rather than throwing.
        // A null id fails only when the id itself is requested.
        val none = comp("9")
        assertNull(none.cameraMetadataProvider.get())
        assertNull(none.streamConfigurationMapProvider.get())
        assertThrows(NullPointerException::class.java) { comp(null).cameraIdProvider.get() }
    }

    @Test
    @Config(shadows = [DndCameraManager::class])
    fun doNotDisturb() {
        // DndCameraManager makes the characteristics lookup throw. Provider 4 must absorb that,
        // return null and log under CXCP.
        val c = cam("0")
        assertNull(get(4, c))
        assertTrue(ShadowLog.getLogsForTag("CXCP").isNotEmpty())
    }

    @Test
    fun threads() {
        val t = comp().useCaseThreadsProvider.get() as UseCaseThreads
        // The scope name carries the camera id, here 0.
        assertEquals("CXCP-UseCase-0", t.scope.context[NameElement]!!.name)
        var done = false
        // Starting a coroutine in the scope must go through the app executor exactly once and
        // finish inline. This shows the scope's dispatcher is built on that executor.
        suspend { done = true }.startCoroutine(Continuation(t.scope.context) {})
        assertTrue(done && ran.size == 1)
    }

    @Test
    fun adapters() {
        val c = comp()
        val info = c.cameraInfoAdapterProvider.get() as CameraInfoBridge
        val ctl = c.cameraControlAdapterProvider.get() as ControlAdapter
        // The info adapter and the control adapter must share one focus metering control.
        assertSame(ctl.focusMetering, info.focusMeteringControl)
        val s = get(30, c) as UseCaseSurfaceManager
        // Provider 30 builds a surface manager from the app component's bundle, using the same
        // camera state adapter as the control.
        assertSame(c.appComponent.bundle.fourth, s.graphModule)
        assertSame(ctl.cameraStateAdapter, s.cameraStateAdapter)
        // An id this form does not know fails with an AssertionError whose message is the id.
        assertEquals("32", assertThrows(AssertionError::class.java) { get(32, c) }.message)
    }

    /**
     * A shadow whose getCameraCharacteristics always throws AssertionError, so lookup failures can
     * be provoked on demand.
     */
    @Implements(CameraManager::class)
    class DndCameraManager : ShadowCameraManager() {
        @Implementation
        override fun getCameraCharacteristics(cameraId: String): CC = throw AssertionError()
    }

    /**
     * Builds a graph component over a newly registered camera. It can optionally set a timestamp
     * source key, a session mode and frame listeners.
     */
    private fun graph(mode: Int = 0, src: Int? = null, ls: List<FrameListener> = listOf()): GraphComponent {
        val c = ShadowCameraCharacteristics.newCameraCharacteristics()
        if (src != null) shadowOf(c).set(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE, src)
        val id = "${ids++}"
        shadowOf(ctx.getSystemService(CameraManager::class.java)).addCamera(id, c)
        return GraphComponent(pipe, GraphConfig(id, mode, ls))
    }

    /**
     * Does the same lookup as above, but resolved against the pipe and a graph component.
     */
    private fun get(id: Int, g: GraphComponent) = CameraComponentProvider(id, 2, pipe, g).get()

    /**
     * Returns the session factory a controller picks under a forced SDK level. The finally block
     * restores SDK_INT even when the build throws, so the forced level does not leak into later
     * tests.
     */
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
        // All parts of the graph must point at one graph processor, one stream graph, one task
        // queue and one scope.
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
        // The controller provider is memoised, so a second get returns the same controller.
        assertSame(c, g.controllerProvider.get())
        val b = g.backendProvider.get() as CameraBackend
        // Building the controller records it as the backend's only active graph. It also ties its
        // status monitor to the pipe's job and the graph's camera id.
        assertEquals(listOf(c), b.activeGraphs)
        assertSame(b, c.backend)
        assertSame(pipe.jobProvider.get(), c.statusMonitor.job)
        assertEquals(g.module.graphConfig.cameraId, c.statusMonitor.cameraId)
    }

    @Test
    fun picksSessionFactory() {
        // Rows are mode and SDK. Mode 2 picks extension sessions at SDK 31. Mode 1 picks
        // output-config sessions at 28 and high-speed ones below that. Mode 0 picks the standard
        // factory, with kind 1 at 27 and kind 0 at 23.
        assertTrue(factory(2, 31) is ExtensionSessionFactory)
        assertTrue(factory(1, 28) is OutputConfigSessionFactory)
        assertTrue(factory(1, 27) is HighSpeedSessionFactory)
        assertEquals(1, (factory(0, 27) as StandardSessionFactory).kind)
        assertEquals(0, (factory(0, 23) as StandardSessionFactory).kind)
        // Mode 2 at SDK 30 is rejected outright rather than falling back to another factory.
        val e = assertThrows(IllegalStateException::class.java) { factory(2, 30) }
        assertEquals("Cannot use Extension sessions below Android S", e.message)
    }

    @Test
    fun listenersHold3AOnce() {
        val l = object : FrameListener {}
        val g = graph(ls = listOf(l))
        // The processor's listeners are the 3A listener, then the frame distributor, then the
        // caller's listeners. The 3A listener appears exactly once.
        val want = listOf(g.listener3AProvider.get(), g.frameDistributorProvider.get(), l)
        assertEquals(want, (g.graphProcessorProvider.get() as GraphProcessor).listeners)
    }

    @Test
    fun distributorKnowsRealtimeSource() {
        // Timestamp source 1 marks the clock as realtime. A value of 0, or no key at all, does
        // not.
        for ((s, r) in listOf(1 to true, 0 to false, null to false)) {
            assertEquals(r, (get(6, graph(src = s)) as FrameDistributor).realtimeSource)
        }
    }

    @Test
    fun clockOffsetsScopesAndUnknownIds() {
        val g = graph()
        // The bracketing reads are taken before and after the lookup. If elapsedRealtimeNanos
        // holds still while nanoTime rises, hi is the largest difference and lo the smallest, so
        // the provider's reading falls between them. One millisecond of slack on each side covers
        // a clock that moves.
        val hi = SystemClock.elapsedRealtimeNanos() - System.nanoTime()
        val off = (get(11, g) as SystemClockOffsets).offsetNanos
        val lo = SystemClock.elapsedRealtimeNanos() - System.nanoTime()
        assertTrue(off in lo - 1_000_000..hi + 1_000_000)
        val c = g.controllerProvider.get() as Camera2Controller
        // The graph scope and the controller scope are both named, are children of the pipe's job,
        // and run on the background dispatcher.
        for ((s, n) in listOf(g.scopeProvider.get() to "CXCP-Graph", c.scope to "CXCP-Camera2Controller")) {
            val ctx = (s as BoundScope).context
            assertEquals(n, ctx[NameElement]!!.name)
            assertSame(pipe.jobProvider.get(), ctx[JobElement]!!.parent)
            assertSame(threads.backgroundDispatcher, ctx[ContinuationInterceptor])
        }
        // Unknown ids fail with an AssertionError naming the id, both for the graph form and for a
        // controller component with an empty bundle.
        assertEquals("18", assertThrows(AssertionError::class.java) { get(18, g) }.message)
        val cc = ControllerComponent()
        cc.bundle = ObjectBundle()
        assertEquals("9", assertThrows(AssertionError::class.java) { CameraComponentProvider(9, 1, pipe, cc).get() }.message)
    }

    @Test
    fun putPairs() {
        // put stores each pair flat, with the key at slot 2i and the value at 2i+1. Pair 4
        // therefore sits at slots 8 and 9, and slot 10 is still empty. index counts pairs, and the
        // backing array has grown to 13 slots.
        val p = CameraComponentProvider()
        val d = Array(5) { Descriptor() }
        for (i in 0..4) p.put("k$i", d[i])
        val s = p.target as Array<*>
        assertEquals(13, s.size)
        assertEquals(5, p.index)
        assertEquals(listOf("k0", d[0], "k4", d[4], null), s.slice(listOf(0, 1, 8, 9, 10)))
    }

    @Test
    fun logger() {
        val p = CameraComponentProvider("Cam", arrayOf("a", "b"))
        Locale.setDefault(Locale.GERMANY)
        // The German default would write 1,50, so the expected 1.50 shows the formatting ignores
        // the default locale. The default is set back to US before asserting, so a failure does
        // not leave it changed.
        val f = p.formatMessage("x=%.2f", 1.5)
        Locale.setDefault(Locale.US)
        assertEquals("[a,b] x=1.50", f)
        // A message with no arguments is used as given, so a lone % is never parsed as a format.
        assertEquals("[a,b] 100%", p.formatMessage("100%"))
        p.warn("w%d", 1)
        p.debug("d")
        // Only the warning is logged, because debug output is dropped for a tag that is not
        // loggable at DEBUG.
        assertEquals(listOf(Log.WARN to "[a,b] w1"), ShadowLog.getLogsForTag("Cam").map { it.type to it.msg })
        ShadowLog.setLoggable("Dbg", Log.DEBUG)
        // With an empty prefix array the message gets no bracket prefix at all.
        CameraComponentProvider("Dbg", arrayOf()).debug("d%s", 1)
        assertEquals("d1", ShadowLog.getLogsForTag("Dbg")[0].msg)
        // A 24-character tag is rejected, since tags may have at most 23 characters.
        val t = "t".repeat(24)
        val e = runCatching { CameraComponentProvider(t, arrayOf()) }.exceptionOrNull()
        assertEquals("tag \"$t\" is longer than the 23 character maximum", (e as IllegalArgumentException).message)
    }

    @Test
    fun serialize() {
        val b = LogEventBuilder()
        b.eventTimeMs = 5
        val p = CameraComponentProvider(b, 0)
        // Format 0 writes JSON, with default option values filled in.
        val j = """{"eventTimeMs":5,"options":{"androidN":true,"androidM":false}}"""
        assertEquals(j, String(p.serialize(0)))
        b.source = "ab"
        // Format 1 writes a binary encoding, and the expected bytes pin its output once source is
        // set.
        assertArrayEquals(byteArrayOf(8, 5, 18, 2, 97, 98, 26, 4, 8, 0, 16, 0), p.serialize(1))
        val enc = EventEncoderRegistry.INSTANCE.encoders
        // Removing the LogEvent encoder from the shared registry makes binary serialization fail.
        // The encoder is put back before asserting, so other tests still see a full registry.
        val le = enc.remove(LogEvent::class.java)!!
        val e = runCatching { p.serialize(1) }.exceptionOrNull()
        enc[LogEvent::class.java] = le
        assertEquals("No encoder for class logging.LogEvent", (e as EncodingException).message)
    }

    @Test
    fun sensitivity() {
        val a = Robolectric.buildActivity(A_2::class.java).setup().get()
        var n = 0
        // Counts invalidate calls so that redundant sensitivity changes can be detected.
        val v = object : View(a) {
            override fun invalidate() = super.invalidate().also { n++ }
        }
        v.id = 42
        a.setContentView(v)
        val h = Holder()
        // Construction stores the provider into the holder.
        val p = CameraComponentProvider(42, a, h)
        assertSame(p, h.value)
        n = 0
        // Setting a new sensitivity invalidates the view exactly once.
        p.setContentSensitivity(1)
        assertEquals(1, p.getContentSensitivity())
        assertEquals(1, n)
        // Setting the same value again must not invalidate the view.
        p.setContentSensitivity(1)
        assertEquals(1, n)
        // An id with no matching view in the activity is rejected with IllegalArgumentException.
        val e = assertThrows(IllegalArgumentException::class.java) {
            CameraComponentProvider(7, a, h).setContentSensitivity(1)
        }
        assertEquals("FlutterView with ID 7not found", e.message)
    }

    @Test
    fun sensitivityBelow35() {
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 34)
        val p = CameraComponentProvider(42, Robolectric.buildActivity(A_2::class.java).get(), Holder())
        // Below SDK 35 the getter reports 2 and the setter refuses with IllegalStateException.
        assertEquals(2, p.getContentSensitivity())
        assertThrows(IllegalStateException::class.java) { p.setContentSensitivity(1) }
    }

    // names android attrs
    private fun attrs(vararg kv: Pair<Int, String>): AttributeSet {
        // Resource names are looked up through the app's resources, while values are parsed
        // locally. A leading # is read as an ARGB colour and anything else as a decimal int.
        val c = RuntimeEnvironment.getApplication()
        val r = AttributeSetBuilderImpl.ArscResourceResolver(c)
        val b = object : AttributeSetBuilderImpl(object : AttributeSetBuilderImpl.ResourceResolver by r {
            override fun getResourceName(id: Int?) = c.resources.getResourceName(id!!)
            override fun parseValue(id: Int?, n: ResName?, a: AttributeResource, v: TypedValue) {
                val s = a.value
                // Values must be non-empty, because the first character is read.
                val col = s[0] == '#'
                v.type = if (col) TypedValue.TYPE_INT_COLOR_ARGB8 else TypedValue.TYPE_INT_DEC
                v.data = if (col) Color.parseColor(s) else s.toInt()
            }
        }) {}
        for ((k, s) in kv) b.addAttribute(k, s)
        return b.build()
    }

    @Test
    fun imageTint() {
        val c = RuntimeEnvironment.getApplication()
        val v = ImageView(c)
        val src = android.R.attr.src to "@android:drawable/btn_star"
        // The tint mode value 14 is expected to come out as MULTIPLY.
        val set = attrs(src, android.R.attr.tint to "#ff0000", android.R.attr.tintMode to "14")
        // On a bare view, loading src, tint and tintMode sets the drawable and both tint
        // properties.
        CameraComponentProvider(v).loadFromAttributes(set, 0)
        assertNotNull(v.drawable)
        assertEquals(Color.RED, v.imageTintList!!.defaultColor)
        assertEquals(PorterDuff.Mode.MULTIPLY, v.imageTintMode)
        val w = ImageView(c)
        val o = ColorDrawable()
        w.setImageDrawable(o)
        val tl = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf()), intArrayOf(Color.GREEN, Color.RED))
        w.imageTintList = tl
        w.imageTintMode = PorterDuff.Mode.ADD
        val p = CameraComponentProvider(w)
        // A view that already has a drawable and a tint keeps them both when only src is given.
        p.loadFromAttributes(attrs(src), 0)
        assertSame(o, w.drawable)
        assertSame(tl, w.imageTintList)
        assertEquals(PorterDuff.Mode.ADD, w.imageTintMode)
        // With a TintInfo holding only a list, applying the tint puts a colour filter on the
        // drawable. The filter uses green, from the enabled entry, with SRC_IN as the default
        // mode.
        p.extra = TintInfo(tl, null)
        p.applyImageTint()
        assertEquals(PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN), o.colorFilter)
        // Applying the same tint to a view with no drawable must complete without throwing.
        CameraComponentProvider(ImageView(c)).also { it.extra = p.extra }.applyImageTint()
    }
}
