package app.camera

import android.content.ContextWrapper
import android.os.Binder
import android.os.Parcel
import android.view.View
import android.widget.FrameLayout
import com.google.firebase.messaging.v_2
import coroutines.SuspendCallback
import engine.DartRunner
import eventstore.EventStore
import executors.DeferredTask
import flow.Collector
import flow.Source
import inject.ValueFactory
import messaging.ChannelOptions
import messaging.MessageChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import plugins.CallHandler
import plugins.MethodResult
import runtime.TransportRuntime
import shared.CompositeAdapter
import suspension.SuspendMarker
import tasks.ResultSource
import transforms.Transform
import transport.BackendRegistry
import usecase.CloseableResource
import java.nio.ByteBuffer
import java.security.NoSuchAlgorithmException
import java.util.concurrent.ExecutorService
import javax.crypto.Cipher

@RunWith(RobolectricTestRunner::class)
class HostAdapterRestTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val l = ArrayList<Any?>()

    @Test
    fun messenger() {
        val r = DartRunner()
        val a = HostAdapter(0, r)
        val m = ByteBuffer.allocate(1)
        a.setMessageHandler("c") { x, rep -> l.add(rep == null); rep?.reply(x) }
        a.sendWithReply("c", m, l::add)
        a.send("c", m)
        a.sendWithReply("d", m, l::add)
        a.setMessageHandlerOnQueue("c", null, a.makeBackgroundTaskQueue(ChannelOptions.instance))
        a.sendWithReply("c", m, l::add)
        assertEquals(listOf(false, m, true, null, null), l)
        assertSame(HostAdapter(r, 22), (r.handlers["flutter/spellcheck"] as CallHandler).target)
        val n = HostAdapter(r, 3).delegate as MessageChannel
        assertEquals(19, (r.handlers[n.name] as support.MultiHandler).kind)
        assertEquals("flutter/navigation", n.name)
        assertEquals("flutter/keyevent", (HostAdapter(r).delegate as v_2).b)
    }

    @Test
    fun callbacks() {
        val a = HostAdapter(0, object : MethodResult {
            override fun success(r: Any?) { l.add(r) }
            override fun error(c: String, m: String?, d: Any?) { l.add(c) }
        })
        val p = "MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING"
        listOf(null, "MOBILE_SCANNER_CAMERA_PERMISSION_DENIED", p, "x").forEach { a.onPermissionResult(it) }
        assertEquals(listOf(true, false, p, "MOBILE_SCANNER_GENERIC_ERROR"), l)
        l.clear()
        val c = HostAdapter(14, object : CloseableResource { override fun close() { l.add("c") } })
        val t = HostAdapter(0, DeferredTask { l.add("t") })
        c.onSuccess(1); c.onFailure(Exception()); t.onFailure(Exception()); t.onSuccess(1)
        assertEquals(listOf("c", "t"), l)
        assertEquals(4, HostAdapter(0, Transform { it as Int * 2 }).apply(2).getNow(null))
    }

    @Test
    fun authCall() {
        val rs = ResultSource()
        val b = object : Binder() {
            override fun onTransact(c: Int, d: Parcel, r: Parcel?, f: Int): Boolean {
                d.enforceInterface(auth.AuthServiceProxy.DESCRIPTOR)
                l.addAll(listOf(c, (d.readStrongBinder() as auth.AuthResultCallback).source, d.readInt(), d.readString()))
                return true
            }
        }
        HostAdapter(auth.AuthApi(), auth.AuthRequest("me")).accept(auth.AuthClient(auth.AuthServiceProxy(b)), rs)
        assertEquals(listOf(1, rs, 1, "me"), l)
    }

    private fun src(vararg v: Any?, end: Any? = 0) = Source { c, k -> v.forEach { c.emit(it, k) }; end }

    @Test
    fun collect() {
        val k = object : SuspendCallback {}
        val c = Collector { v, _ -> l.add(v) }
        assertEquals(Unit, HostAdapter(0, src(1, 2)).collect(c, k))
        assertEquals(Unit, HostAdapter(5, CompositeAdapter(src(3), 0, src(4))).collect(c, k))
        val s = SuspendMarker.COROUTINE_SUSPENDED
        assertSame(s, HostAdapter(0, src(end = s)).collect(c, k))
        assertSame(s, HostAdapter(5, CompositeAdapter(src(end = s), 0, null)).collect(c, k))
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
        assertEquals(listOf(v, 6, 480, 88, 312),
            listOf(a.getChildAt(0), a.getParentStart(), a.getParentEnd(), a.getChildStart(v), a.getChildEnd(v)))
    }

    @Test
    fun cryptoAndSet() {
        val e = HostAdapter(0, support.AlgorithmEngines.CIPHER)
        e.getInstance("AES/GCM/NoPadding") as Cipher
        assertThrows(NoSuchAlgorithmException::class.java) { e.getInstance("Nope") }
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
        assertSame(ex, rc.executor!!.get())
        assertEquals(1, ex.submit<Int> { 1 }.get())
        assertSame(ctx, (rc.backendRegistry!!.get() as BackendRegistry).creationContextFactory.context)
        val st = rc.eventStore!!.get() as EventStore
        assertEquals(ctx.packageName, st.packageName)
        val w = (rc.transportRuntime!!.get() as TransportRuntime).scheduler.workScheduler as ComponentFactory
        assertEquals(11, w.kind)
        val x = assertThrows(IllegalStateException::class.java) { HostAdapter(2).buildRuntimeComponent() }.message
        assertEquals("android.content.Context must be set", x)
        val no = object : ContextWrapper(ctx) { override fun getPackageName(): String? = null }
        assertThrows(NullPointerException::class.java) { HostAdapter(10, ValueFactory(0, no)).get() }
    }
}
