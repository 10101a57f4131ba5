/*
 * Robolectric tests that pin down HostAdapter's behaviour through its many constructor forms,
 * where each form chooses a role by a kind number or by the type of its argument. The roles
 * covered are feature conflicts and resolution, camera-presence updates with rollback, message
 * channels, result callbacks, flows, layout bounds, cipher lookup, set contributions and transport
 * runtime wiring. Most tests push inputs through the adapter and compare against the recorder l,
 * so the expected lists fix both the values and the order of the calls. Camera tests run against a
 * shadow CameraManager that holds cameras 0 and 1.
 */
package app.camera

import android.content.ContextWrapper
import android.hardware.camera2.CameraManager
import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import android.view.View
import android.widget.FrameLayout
import camera.CameraDetails
import camera.CameraIdSource
import camera.CameraListListener
import camera.CameraPresenceTracker
import camera.CameraSettings
import camera.CameraValidator
import com.google.android.gms.internal.auth.SignInService
import com.google.firebase.messaging.v_2
import coroutines.SuspendCallback
import engine.DartRunner
import eventstore.EventStore
import executors.DeferredTask
import feature.GroupableFeature
import featurekind.FeatureKind
import featurekind.FeatureKind.DYNAMIC_RANGE
import featurekind.FeatureKind.FPS_RANGE
import featurekind.StabilizationFeature
import flow.Collector
import flow.Source
import functions.ValueConsumer
import inject.ValueFactory
import java.nio.ByteBuffer
import java.security.NoSuchAlgorithmException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import messaging.ChannelOptions
import messaging.MessageChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLog
import plugins.CallHandler
import plugins.MethodResult
import resolution.ResolutionResult
import resolution.Resolved
import resolution.Unsupported
import runtime.TransportRuntime
import shared.CompositeAdapter
import stabilization.StabilizationMode
import store.Registry
import suspension.SuspendMarker
import tasks.ResultSource
import transforms.Transform
import transport.BackendRegistry
import usecase.AnalysisUseCase
import usecase.CameraUseCase
import usecase.CaptureUseCase
import usecase.CloseableResource
import usecase.PreviewUseCase
import usecase.SessionRequest
import usecase.VideoCaptureUseCase
import util.CameraKeys

@RunWith(RobolectricTestRunner::class)
class HostAdapterTest {
    /**
     * Robolectric's application, used by the layout and runtime tests.
     */
    private val ctx = RuntimeEnvironment.getApplication()
    /**
     * Callbacks append to this recorder in call order. JUnit creates a new test object per method,
     * so each test starts with an empty list.
     */
    private val l = ArrayList<Any?>()

    /**
     * A minimal feature whose only traits are its kind and a toString of that kind, so two calls
     * with one kind give distinct features of the same kind.
     */
    private fun f(k: FeatureKind) = object : GroupableFeature {
        override fun featureKind() = k
        override fun toString() = "$k"
    }
    /**
     * Keys that carry only a camera id, used both to feed onNext and to compare with
     * currentCameras.
     */
    private fun keys(vararg ids: String) = ids.map { CameraKeys.create(it, null, null) }
    /**
     * The names of the use cases the feature lacks, or null when the session already has what it
     * needs.
     */
    private fun names(f: GroupableFeature, vararg u: CameraUseCase) = HostAdapter.buildConflictInfo(f, u.toList())?.useCaseNames
    /**
     * Resolves fs in order for a session whose single use case is u and which requests no
     * features; the trailing 0 and empty list are the same in every call.
     */
    private fun resolve(d: CameraDetails, u: CameraUseCase, vararg fs: GroupableFeature) =
        HostAdapter(d).resolveFeatures(SessionRequest(listOf(u), emptySet()), arrayListOf(*fs), 0, emptyList())
    private fun group(r: ResolutionResult) = (r as Resolved).group.features
    /**
     * Marked active so that onNext updates are acted on rather than ignored.
     */
    private fun tracker(): CameraPresenceTracker {
        val m = RuntimeEnvironment.getApplication().getSystemService(CameraManager::class.java)!!
        for (id in listOf("0", "1")) shadowOf(m).addCamera(id, ShadowCameraCharacteristics.newCameraCharacteristics())
        return CameraPresenceTracker(CameraIdSource(m), Registry(), CameraValidator()).also { it.active.set(true) }
    }

    /**
     * countBatches rounds up: 5 items in batches of 2 need 3 batches, 4 need 2, and 1 still needs
     * 1.
     */
    @Test fun countBatches() {
        assertEquals(listOf(3, 2, 1), listOf(5 to 2, 4 to 2, 1 to 2).map { HostAdapter.countBatches(it.first, it.second) })
    }

    @Test fun buildConflictInfo() {
        // Dynamic range accepts either preview or video, so a capture-only session lists both
        // alternatives.
        assertEquals("PREVIEW or VIDEO_CAPTURE", names(f(DYNAMIC_RANGE), CaptureUseCase()))
        assertEquals("VIDEO_CAPTURE", names(StabilizationFeature(StabilizationMode.ON), PreviewUseCase()))
        assertNull(names(StabilizationFeature(StabilizationMode.ON), VideoCaptureUseCase()))
        // Stabilization in preview mode reports nothing missing, even in an analysis-only session.
        assertNull(names(StabilizationFeature(StabilizationMode.PREVIEW), AnalysisUseCase()))
        assertEquals("IMAGE_CAPTURE", names(f(FeatureKind.IMAGE_FORMAT), PreviewUseCase()))
    }

    @Test fun resolveFeatures() {
        val a = f(FPS_RANGE)
        val b = f(DYNAMIC_RANGE)
        // Both features are supported and have their use case, so the group keeps both.
        assertEquals(setOf(a, b), group(resolve(CameraDetails(setOf(a, b), true), PreviewUseCase(), a, b)))
    }

    @Test fun resolveDropsUnsupportedGroups() {
        val a = f(FPS_RANGE)
        val a2 = f(FPS_RANGE)
        val c = f(DYNAMIC_RANGE)
        val d = CameraDetails(setOf(a, a2), true)
        // a and a2 share a kind, and only the first of them is kept.
        assertEquals(setOf(a), group(resolve(d, PreviewUseCase(), a, a2)))
        // The kind of c is not in the supported set, so c is dropped and a is kept.
        assertEquals(setOf(a), group(resolve(d, PreviewUseCase(), c, a)))
        // c is supported but the session has no preview or video use case, which gives an empty
        // group rather than Unsupported.
        assertEquals(setOf<Any>(), group(resolve(CameraDetails(setOf(c), true), CaptureUseCase(), c)))
        // Camera details marked unavailable give Unsupported, whatever is supported.
        assertSame(Unsupported, resolve(CameraDetails(setOf(a), false), PreviewUseCase(), a))
    }

    @Test fun onNextUpdatesPresence() {
        val t = tracker()
        val ha = HostAdapter(18, t)
        // The first update sets the baseline before any listener or observer is attached.
        ha.onNext(keys("0", "1"))
        val got = ArrayList<Any?>()
        // A pending retry is expected to be cancelled once a real update lands.
        val retry = CompletableFuture<Any?>()
        t.retryFuture = retry
        t.listeners.add(CameraListListener { got.add(it) })
        t.observers.add(ValueConsumer { got.add(it) })
        ha.onNext(keys("0"))
        // Listeners get the new id list, while observers get a pair of added and removed key sets,
        // here nothing added and camera 1 removed.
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
        // An empty list is refused: the source still reports both cameras and no listener hears of
        // the update.
        ha.onNext(keys())
        assertEquals(listOf("0", "1"), t.cameraSource!!.getAvailableCameraIds())
        assertEquals(listOf<String>(), log)
        // A throwing third listener makes the update to camera 0 fail after a and b have already
        // seen it.
        t.listeners.add(CameraListListener { throw IllegalStateException() })
        ha.onNext(keys("0"))
        // The rollback re-notifies the earlier list in reverse order, b before a.
        assertEquals(listOf("a[0]", "b[0]", "b[0, 1]", "a[0, 1]"), log)
        // The registry, the present ids and the current cameras all return to both cameras.
        assertEquals(setOf("0", "1"), t.registry!!.getCameras())
        assertEquals(setOf("0", "1"), t.presentIds)
        assertEquals(keys("0", "1"), t.currentCameras)
        t.listeners.removeAt(2)
        // With the failing listener gone, a throwing observer on its own still aborts the update.
        t.observers.add(ValueConsumer { throw IllegalStateException() })
        ha.onNext(keys("0"))
        assertEquals(keys("0", "1"), t.currentCameras)
    }

    @Test fun inactiveIgnoresAndErrorRefreshes() {
        val t = tracker()
        val ha = HostAdapter(18, t)
        var runs = 0
        t.refreshHandler = Runnable { runs++ }
        t.active.set(false)
        // While inactive, both onNext and onError are ignored, so currentCameras stays empty and
        // the handler never runs.
        ha.onNext(keys("0"))
        ha.onError(RuntimeException())
        assertEquals(0, runs)
        assertEquals(keys(), t.currentCameras)
        t.active.set(true)
        // Once the tracker is active, an error triggers exactly one refresh run.
        ha.onError(RuntimeException())
        assertEquals(1, runs)
    }

    @Test fun otherKindsConsumeAndLog() {
        var v: Any? = null
        // Kind 5 passes each value to the consumer and logs errors under its own tag instead of
        // rethrowing them.
        val ha = HostAdapter(5, ValueConsumer { v = it })
        ha.onNext("x")
        ha.onError(RuntimeException())
        assertEquals("x", v)
        assertEquals("Unexpected error in Observable", ShadowLog.getLogsForTag("ObserverToConsumerAdapter").single().msg)
    }

    @Test fun getConfig() {
        val c = CameraSettings()
        // The settings constructor hands back the very same instance.
        assertSame(c, HostAdapter(c).getConfig())
    }

    @Test
    fun messenger() {
        val r = DartRunner()
        val a = HostAdapter(0, r)
        val m = ByteBuffer.allocate(1)
        // The handler records whether a reply callback came with the message, then echoes the
        // message back.
        a.setMessageHandler("c") { x, rep -> l.add(rep == null); rep?.reply(x) }
        // The expected order is: false, then the echoed m for this call; true for the send without
        // a reply; null for channel d, which has no handler; and null again once c's handler is
        // cleared.
        a.sendWithReply("c", m, l::add)
        a.send("c", m)
        a.sendWithReply("d", m, l::add)
        // A null handler removes c's handler, even when a queue is given.
        a.setMessageHandlerOnQueue("c", null, a.makeBackgroundTaskQueue(ChannelOptions.instance))
        a.sendWithReply("c", m, l::add)
        assertEquals(listOf(false, m, true, null, null), l)
        // Constructing with kind 22 registers the new adapter as the CallHandler target on the
        // spellcheck channel.
        assertSame(HostAdapter(r, 22), (r.handlers["flutter/spellcheck"] as CallHandler).target)
        // Kind 3 wraps a navigation channel whose handler is a MultiHandler of kind 19.
        val n = HostAdapter(r, 3).delegate as MessageChannel
        assertEquals(19, (r.handlers[n.name] as support.MultiHandler).kind)
        assertEquals("flutter/navigation", n.name)
        // The constructor that takes only the runner wraps a v_2 whose b holds the key event
        // channel name.
        assertEquals("flutter/keyevent", (HostAdapter(r).delegate as v_2).b)
    }

    @Test
    fun backgroundQueue() {
        val a = HostAdapter(0, DartRunner())
        val t = CompletableFuture<Thread>()
        a.setMessageHandlerOnQueue("q", { _, rep -> rep?.reply(null) }, a.makeBackgroundTaskQueue(ChannelOptions.instance))
        // The reply arrives off the test thread; if the queue never runs, the 5-second wait fails
        // the test.
        a.sendWithReply("q", null) { t.complete(Thread.currentThread()) }
        assertNotSame(Thread.currentThread(), t.get(5, TimeUnit.SECONDS))
    }

    @Test
    fun callbacks() {
        val a = HostAdapter(0, object : MethodResult {
            override fun success(r: Any?) { l.add(r) }
            override fun error(c: String, m: String?, d: Any?) { l.add(c) }
        })
        val p = "MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING"
        // Null reports success true, the denial code reports success false, the pending code
        // reports an error with that same code, and anything else reports the generic error code.
        listOf(null, "MOBILE_SCANNER_CAMERA_PERMISSION_DENIED", p, "x").forEach { a.onPermissionResult(it) }
        assertEquals(listOf(true, false, p, "MOBILE_SCANNER_GENERIC_ERROR"), l)
        l.clear()
        val c = HostAdapter(14, object : CloseableResource { override fun close() { l.add("c") } })
        val t = HostAdapter(0, DeferredTask { l.add("t") })
        // Each adapter runs its target exactly once across its success and failure calls, with c's
        // run before t's.
        c.onSuccess(1); c.onFailure(Exception()); t.onFailure(Exception()); t.onSuccess(1)
        assertEquals(listOf("c", "t"), l)
        // apply returns a future that is already completed with the transform's result, 2 * 2 = 4.
        assertEquals(4, HostAdapter(0, Transform { it as Int * 2 }).apply(2).getNow(null))
    }

    @Test
    fun authCall() {
        val rs = ResultSource()
        val b = object : Binder() {
            override fun onTransact(c: Int, d: Parcel, r: Parcel?, f: Int): Boolean {
                // The stub checks the interface token first, then reads the fields in the order
                // the proxy writes them.
                d.enforceInterface(auth.AuthServiceProxy.DESCRIPTOR)
                l.addAll(listOf(c, (d.readStrongBinder() as auth.AuthResultCallback).source, d.readInt(), d.readString()))
                return true
            }
        }
        HostAdapter(auth.AuthApi(), auth.AuthRequest("me")).accept(auth.AuthClient(auth.AuthServiceProxy(b)), rs)
        // The expected values are the transaction code 1, the callback bound to rs, the int 1, and
        // the request's string.
        assertEquals(listOf(1, rs, 1, "me"), l)
    }

    @Test
    fun authResult() {
        val rs = ResultSource()
        HostAdapter(auth.AuthApi(), auth.AuthRequest("me")).accept(auth.AuthClient(auth.AuthServiceProxy(SignInService())), rs)
        // A failing service completes rs exceptionally, with a message that carries its status.
        assertEquals("Sign-in failed with status ${SignInService.STATUS}", rs.handle { _, e -> e?.message }.getNow(null))
        val ok = ResultSource()
        // A reply parcel holding status 0 followed by a bundle completes ok with that bundle.
        val p = Parcel.obtain().apply { writeInt(0); writeTypedObject(Bundle().apply { putString("k", "v") }, 0) }
        auth.AuthResultCallback(ok, 0).transact(Binder.FIRST_CALL_TRANSACTION, p, null, 0)
        assertEquals("v", (ok.getNow(null) as? Bundle)?.getString("k"))
    }

    /**
     * A source that emits each value in order and then returns end, which is 0 unless a test asks
     * for the suspension marker.
     */
    private fun src(vararg v: Any?, end: Any? = 0) = Source { c, k -> v.forEach { c.emit(it, k) }; end }

    @Test
    fun collect() {
        val k = object : SuspendCallback {}
        val c = Collector { v, _ -> l.add(v) }
        // A plain source result of 0 comes back as Unit.
        assertEquals(Unit, HostAdapter(0, src(1, 2)).collect(c, k))
        // Kind 5 over a CompositeAdapter emits first's 3 before second's 4.
        assertEquals(Unit, HostAdapter(5, CompositeAdapter(src(3), 0, src(4))).collect(c, k))
        val s = SuspendMarker.COROUTINE_SUSPENDED
        assertSame(s, HostAdapter(0, src(end = s)).collect(c, k))
        // Suspension in first returns before second is touched, so the null second never fails its
        // cast.
        assertSame(s, HostAdapter(5, CompositeAdapter(src(end = s), 0, null)).collect(c, k))
        // The suspending sources emitted nothing, which leaves only the four values.
        assertEquals(listOf(1, 2, 3, 4), l)
    }

    @Test
    fun bounds() {
        val p = FrameLayout(ctx)
        val v = View(ctx)
        p.addView(v)
        v.layoutParams = recycler.ItemLayoutParams(1, 1).apply { topMargin = 4; bottomMargin = 4; decorInsets.set(0, 8, 0, 8) }
        p.setPadding(0, 6, 0, 20)
        p.bottom = 500
        v.top = 100
        v.bottom = 300
        val a = HostAdapter(0, recycler.ItemLayoutManager(p))
        // Parent start is the top padding, 6, and parent end is 500 - 20 = 480. Child start is 100
        // - 4 margin - 8 inset = 88, and child end is 300 + 4 + 8 = 312.
        assertEquals(listOf(v, 6, 480, 88, 312),
            listOf(a.getChildAt(0), a.getParentStart(), a.getParentEnd(), a.getChildStart(v), a.getChildEnd(v)))
    }

    @Test
    fun cryptoAndSet() {
        val e = HostAdapter(0, support.AlgorithmEngines.CIPHER)
        e.getInstance("AES/GCM/NoPadding") as Cipher
        // An unknown transformation surfaces the JCE NoSuchAlgorithmException unchanged.
        assertThrows(NoSuchAlgorithmException::class.java) { e.getInstance("Nope") }
        // Kind 1 collects set contributions into its delegate list in insertion order and refuses
        // null.
        val s = HostAdapter(1)
        s.addContribution("a"); s.addContribution("b")
        assertEquals(listOf("a", "b"), s.delegate)
        val x = assertThrows(NullPointerException::class.java) { s.addContribution(null) }.message
        assertEquals("Set contributions cannot be null", x)
    }

    @Test
    fun runtime() {
        val rc = HostAdapter(0, ctx).buildRuntimeComponent()
        assertSame(ctx, rc.applicationContext!!.get())
        val ex = rc.executor!!.get() as ExecutorService
        // Two gets return the same executor, so the component's executor provider keeps its first
        // value.
        assertSame(ex, rc.executor!!.get())
        assertEquals(1, ex.submit<Int> { 1 }.get())
        assertSame(ctx, (rc.backendRegistry!!.get() as BackendRegistry).creationContextFactory.context)
        val st = rc.eventStore!!.get() as EventStore
        // The event store takes its package name from the context.
        assertEquals(ctx.packageName, st.packageName)
        val w = (rc.transportRuntime!!.get() as TransportRuntime).scheduler.workScheduler as ComponentFactory
        // The scheduler's work scheduler is left as a kind-11 ComponentFactory rather than a built
        // instance.
        assertEquals(11, w.kind)
        // Without a context, building the component fails with the message checked below.
        val x = assertThrows(IllegalStateException::class.java) { HostAdapter(2).buildRuntimeComponent() }.message
        assertEquals("android.content.Context must be set", x)
        val no = object : ContextWrapper(ctx) { override fun getPackageName(): String? = null }
        // A null package name fails with an NPE when the kind-10 provider is read.
        assertThrows(NullPointerException::class.java) { HostAdapter(10, ValueFactory(0, no)).get() }
    }
}
