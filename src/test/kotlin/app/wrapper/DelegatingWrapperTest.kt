/*
 * Checks that DelegatingWrapper, built from different constructor arguments, forwards each call to
 * the delegate it wraps and translates the call as needed. Most tests build a real or anonymous
 * delegate, wrap it, call the wrapper and assert on what the delegate recorded or returned. The
 * tests run under Robolectric, so framework classes are simulated. Some state is shared across the
 * whole process, such as SDK_INT and the security provider list, so a test that changes providers
 * must remove them afterwards.
 */
package app.wrapper

import activityresult.ResultPayload
import android.content.ClipDescription
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.hardware.camera2.CaptureRequest
import android.media.Image
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Parcel
import android.os.SystemClock
import android.util.Size
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.M_2
import auth.AuthApi
import auth.AuthClient
import auth.AuthRequest
import auth.AuthResultCallback
import auth.AuthServiceProxy
import camera.ImageProxy
import camera.RequestOptionKeys
import cameraimpl.Config
import cameraimpl.ImageAvailableListener
import cameraimpl.MutableOptionsBundle
import cameraimpl.TagBundle
import capture.CaptureSequenceTracker
import captureresult.TimestampCaptureResult
import channels.MethodResult
import com.google.android.gms.internal.auth.SignInService
import com.google.firebase.messaging.v_2
import completion.Completer
import content.LegacyContentInfo
import crypto.CryptoEngine
import cursor.CursorController
import embedding.HostView
import embedding.SurfaceHost
import engine.DartRunner
import eventstore.SchemaManager
import flow.StateFlows
import handlers.KeyboardMethodHandler
import imagedecoder.DecodeRequest
import imageinfo.CaptureResultImageInfo
import inject.ValueFactory
import io.flutter.embedding.engine.renderer.l_2
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.security.Provider
import java.security.Security
import java.util.concurrent.Executor
import javax.crypto.Cipher
import localization.LocalizationHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import plugins.CallHandler
import reader.ImageReaderSource
import sequence.CaptureSequence
import state.IdleState
import state.ProgressState
import state.ResetState
import state.TerminalState
import tasks.ResultSource
import transport.CreationContextFactory
import usecase.CloseableResource

@RunWith(RobolectricTestRunner::class)
class DelegatingWrapperTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun fromIntent() {
        // Each extra becomes a command-line style flag. A true boolean gives the bare flag, a
        // false boolean gives =false, and int or string extras give =value, so vm-service-port
        // 8181 becomes --vm-service-port=8181.
        val i = Intent().putExtra("trace-startup", true).putExtra("vm-service-port", 8181)
            .putExtra("enable-impeller", false).putExtra("dart-flags", "--x")
        val f = setOf("--trace-startup", "--vm-service-port=8181", "--enable-impeller=false", "--dart-flags=--x")
        assertEquals(f, DelegatingWrapper.fromIntent(i).delegate)
        // An intent with no extras yields an empty set, not null.
        assertEquals(setOf<String>(), DelegatingWrapper.fromIntent(Intent()).delegate)
    }

    @Test
    fun cursor() {
        val v = HostView(app)
        val w = DelegatingWrapper(0, CursorController(v))
        // Each cursor kind maps to a pointer icon type. The unknown kind x must land on 1000, so
        // it does not keep the previous value 0.
        for ((k, t) in listOf("text" to 1008, "none" to 0, "x" to 1000)) {
            w.activateSystemCursor(k)
            assertEquals(t, v.pointerIcon.type)
        }
    }

    @Test
    fun localized() {
        // The wrapping context reports the framework package name, and the expected strings rely
        // on it. A null locale gives the default text, fr-FR selects French, and an unknown key
        // gives null.
        val w = DelegatingWrapper(0, LocalizationHelper(object : ContextWrapper(app) { override fun getPackageName() = "android" }))
        assertEquals("Cancel", w.getLocalizedString("cancel", null))
        assertEquals("Annuler", w.getLocalizedString("cancel", "fr-FR"))
        assertNull(w.getLocalizedString("zq", "fr"))
    }

    @Test
    fun decode() {
        val o = ByteArrayOutputStream()
        // An 8 by 6 PNG encoded in memory gives the decoder real image bytes.
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o)
        val p = o.toByteArray()
        val w = DelegatingWrapper(0, null)
        // A null request decodes at the source size.
        assertEquals(8, w.decodeImage(ByteBuffer.wrap(p), null)!!.width)
        // A 4 by 3 target keeps the 4:3 ratio of the 8 by 6 source, and the result must match it
        // exactly.
        val b = w.decodeImage(ByteBuffer.wrap(p), DecodeRequest(Size(4, 3)))!!
        assertEquals(4 to 3, b.width to b.height)
    }

    /**
     * BadDecoder makes creation of the native decoder throw IOException. decodeImage must turn
     * that failure into null rather than let it escape.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = [BadDecoder::class])
    fun decodeError() {
        assertNull(DelegatingWrapper(0, null).decodeImage(ByteBuffer.wrap(ByteArray(1)), null))
    }

    @Test
    fun channels() {
        // DartRunner keeps handlers by channel name, so the assertions read back what each wrapper
        // construction registered there.
        val r = DartRunner()
        assertSame(DelegatingWrapper(r), (r.handlers["flutter/keyboard"] as KeyboardMethodHandler).owner)
        assertEquals("flutter/system", (DelegatingWrapper(r, 19).delegate as v_2).b)
        assertSame(DelegatingWrapper(r, 7), (r.handlers["flutter/scribe"] as CallHandler).target)
    }

    @Test
    fun permission() {
        val got = ArrayList<Any?>()
        val w = DelegatingWrapper(0, object : MethodResult {
            override fun success(r: Any?) { got.add(r) }
            override fun error(c: String, m: String?, d: Any?) { got.add(c) }
        })
        // Results are recorded in call order. The first call must produce success with true. The
        // second must produce an error, of which only the code permissionRequestInProgress is
        // kept.
        w.j(true)
        w.n()
        assertEquals(listOf(true, "permissionRequestInProgress"), got)
    }

    @Test
    fun renderer() {
        val h = SurfaceHost()
        val r = l_2()
        val w = DelegatingWrapper(0, h)
        // Attaching hands the same renderer object to the host, and detaching resets it to null.
        w.attachToRenderer(r)
        assertSame(r, h.attachedRenderer)
        w.detachFromRenderer()
        assertNull(h.attachedRenderer)
    }

    @Test
    fun contentInfo() {
        val u = Uri.parse("content://a")
        val d = ClipDescription("d", arrayOf())
        val l = Uri.parse("https://a")
        // Under the default test SDK the API 25 implementation is chosen.
        assertTrue(DelegatingWrapper(u, d, l).delegate is ContentInfoApi25)
        // Lowering SDK_INT to 24 switches a new wrapper to the legacy implementation, so the
        // choice is made at each construction.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 24)
        assertTrue(DelegatingWrapper(u, d, l).delegate is LegacyContentInfo)
    }

    @Test
    fun activityResult() {
        val got = ArrayList<Any?>()
        val m = FragmentManager()
        // Only the key f resolves to an active fragment.
        m.c.active["f"] = object : Fragment() {
            override fun onActivityResult(q: Int, r: Int, d: Intent?) { got.addAll(listOf(q, r, d)) }
        }
        m.F.add(M_2("f", 42))
        m.F.add(M_2("x", 7))
        val w = DelegatingWrapper(0, m)
        val i = Intent()
        // Three results meet two M_2 entries. The test expects only the f entry to reach the
        // fragment, with request code 42. It also expects F to end empty and the two undelivered
        // results to leave one FragmentManager log line each.
        repeat(3) { w.onActivityResult(ResultPayload(-1, i)) }
        assertEquals(listOf(42, -1, i), got)
        assertTrue(m.F.isEmpty())
        assertEquals(2, ShadowLog.getLogsForTag("FragmentManager").size)
    }

    @Test
    fun accept() {
        val got = ArrayList<Any?>()
        val b = object : Binder() {
            // The fake binder checks the interface token and then records the transaction code and
            // the parcel fields in the order they were written. This pins the exact layout the
            // proxy sends.
            override fun onTransact(c: Int, d: Parcel, r: Parcel?, f: Int): Boolean {
                d.enforceInterface(AuthServiceProxy.DESCRIPTOR)
                return got.addAll(listOf(c, d.readStrongBinder(), d.readInt(), d.readString(), d.readStrongBinder()))
            }
        }
        val s = ResultSource()
        DelegatingWrapper(AuthApi(), AuthRequest("a")).accept(AuthClient(AuthServiceProxy(b)), s)
        // The first binder in the record is the callback the wrapper created, and its kind and
        // source are appended for comparison.
        val k = got[1] as AuthResultCallback
        // Expected: code 2, the callback, the int 1, the request string a and a null binder. The
        // callback itself carries kind 1 and the caller's ResultSource.
        assertEquals(listOf(2, k, 1, "a", null, 1, s), got + k.kind + k.source)
    }

    @Test
    fun acceptRefused() {
        val s = ResultSource()
        // Here the proxy talks to SignInService, which fails the call. The ResultSource must then
        // complete exceptionally with a message that includes SignInService.STATUS.
        DelegatingWrapper(AuthApi(), AuthRequest("a")).accept(AuthClient(AuthServiceProxy(SignInService())), s)
        assertEquals("Sign-in failed with status ${SignInService.STATUS}", s.handle { _, e -> e?.message }.getNow(null))
    }

    /**
     * A Robolectric shadow that replaces ImageDecoder's native creation hook, so every decode
     * attempt fails with IOException.
     */
    @Implements(ImageDecoder::class)
    class BadDecoder {
        companion object {
            @JvmStatic
            @Implementation
            fun nCreate(b: ByteArray, o: Int, l: Int, a: Boolean, s: ImageDecoder.Source): ImageDecoder = throw IOException()
        }
    }

    @Test
    fun state() {
        val w = DelegatingWrapper(4)
        assertEquals(IdleState.INSTANCE, w.currentState())
        // Offered in order: progress 2 is taken and the lower progress 1 is ignored. Progress 3
        // then replaces it and the terminal state is taken. The reset offered after it is ignored,
        // so a terminal state sticks.
        val s = listOf(ProgressState(2), ProgressState(1), ProgressState(3), TerminalState(), ResetState())
        assertEquals(listOf(s[0], s[0], s[2], s[3], s[3]), s.map { w.offerState(it); w.currentState() })
        // A flow that starts in ResetState accepts progress again, here progress 1.
        w.delegate = StateFlows.create(ResetState())
        w.offerState(s[1])
        assertEquals(s[1], w.currentState())
        val h = StateFlows.create(null)
        // Compare-and-set on a flow holding null. Expecting x fails and leaves null, and expecting
        // null succeeds and stores y. Expecting y with new value y also succeeds, even though
        // nothing changes.
        val cas = listOf(h.updateState("x", "y"), h.value, h.updateState(null, "y"), h.updateState("y", "y"), h.value)
        assertEquals(listOf(false, null, true, true, "y"), cas)
    }

    @Test
    fun reader() {
        val log = ArrayList<Any?>()
        // A fake reader with fixed dimensions. Its listener registration calls the listener back
        // at once, so the test can see which reader object the listener receives.
        val src = object : ImageReaderSource {
            override val width = 64
            override val height = 48
            override val surface = null
            override fun acquireLatestImage() = object : ImageProxy {
                override val width = 64
                override val height = 48
                override val imageInfo = CaptureResultImageInfo(TimestampCaptureResult(null, TagBundle(mapOf()), 123))
            }
            override fun acquireNextImage() = null
            override fun close() { log += "close" }
            override fun getImageFormat() = 35
            override fun getMaxImages() = 4
            override fun clearOnImageAvailableListener() { log += "clear" }
            override fun setOnImageAvailableListener(listener: ImageAvailableListener, executor: Executor) =
                listener.onImageAvailable(this)
        }
        val w = DelegatingWrapper(0, src)
        // The plain getters must pass the source's values straight through, including the null
        // surface.
        assertEquals(listOf(64, 48, 35, 4, null), w.run { listOf(getWidth(), getHeight(), getImageFormat(), getMaxImages(), getSurface()) })
        // close and clear are forwarded too, and the log keeps them in call order.
        w.close()
        w.clearOnImageAvailableListener()
        val i = w.acquireLatestImage()!!
        val img = listOf(i.width, i.height, i.imageInfo.timestamp, i.imageInfo.tagBundle, w.acquireNextImage())
        // The image info comes from the capture result: timestamp 123 and a tag bundle equal to
        // TagBundle.EMPTY. acquireNextImage passes the source's null through.
        assertEquals(listOf(64, 48, 123L, TagBundle.EMPTY, null), img)
        // The source calls back with itself, yet the log must record the wrapper w. So the wrapper
        // must hand listeners itself rather than the raw source.
        w.setOnImageAvailableListener(object : ImageAvailableListener {
            override fun onImageAvailable(reader: Any?) { log += reader }
        }, Executor {})
        assertEquals(listOf("close", "clear", w), log)
    }

    @Test
    fun plane() {
        val b = ByteBuffer.allocate(4)
        // Plane accessors pass straight through: stride 640, pixel stride 1 and the delegate's
        // buffer.
        val w = DelegatingWrapper(0, object : Image.Plane() {
            override fun getRowStride() = 640
            override fun getPixelStride() = 1
            override fun getBuffer() = b
        })
        assertEquals(listOf(640, 1, b), listOf(w.getRowStride(), w.getPixelStride(), w.getBuffer()))
    }

    @Test
    fun options() {
        val key = CaptureRequest.CONTROL_AE_MODE
        val opt = RequestOptionKeys.createOption(key)
        val w = DelegatingWrapper(0)
        // Setting the same capture request key twice keeps a single option that holds the last
        // value, 2.
        w.setCaptureRequestOption(key, 1)
        w.setCaptureRequestOption(key, 2)
        val a = w.buildOptions().config
        // Inserting a bundle whose option has REQUIRED priority and value 5 overrides the earlier
        // 2. The next build carries that priority too.
        w.insertAllOptions(MutableOptionsBundle.create().apply { insertOption(opt, Config.Priority.REQUIRED, 5) })
        val b = w.buildOptions().config
        val got = listOf(a.listOptions(), a.retrieveOption(opt), b.retrieveOption(opt), b.getOptionPriority(opt))
        assertEquals(listOf(setOf(opt), 2, 5, Config.Priority.REQUIRED), got)
    }

    @Test
    fun sequence() {
        val t = CaptureSequenceTracker()
        val s1 = CaptureSequence(false)
        val s2 = CaptureSequence(true)
        t.pendingSequences += listOf(s1, s2)
        // Completion is handled per sequence. s1, created with false, leaves the pending set,
        // while s2, created with true, stays.
        listOf(s1, s2).forEach(DelegatingWrapper(0, t)::onCaptureSequenceComplete)
        assertEquals(setOf(s2), t.pendingSequences)
    }

    @Test
    fun completer() {
        val e = IllegalStateException()
        val ok = Completer()
        val th = object : Completer() {
            override fun set(value: Any?) = throw e
        }
        val bad = Completer()
        // ok stores v. The set method of th throws e, and the wrapper must record that exception
        // as th's failure instead of letting it escape.
        listOf(ok, th).forEach { DelegatingWrapper(0, it).onSuccess("v") }
        // onFailure stores the error on bad.
        DelegatingWrapper(0, bad).onFailure(e)
        assertEquals(listOf("v", e, e), listOf(ok.value, bad.failure, th.failure))
        var n = 0
        // Variant 13 wraps a closeable. Across a success followed by a failure it must close the
        // resource exactly once.
        DelegatingWrapper(13, object : CloseableResource {
            override fun close() { n++ }
        }).run { onSuccess("v"); onFailure(e) }
        assertEquals(1, n)
    }

    /**
     * Registers a provider under the given name and maps Cipher.AES to cls when one is given.
     * Providers are process-wide, so every provider added here must be removed again.
     */
    private fun add(name: String, cls: String?) = Security.addProvider(object : Provider(name, "1", "") {
        init { if (cls != null) put("Cipher.AES", cls) }
    })

    /**
     * Returns what getInstance throws. If the call succeeds, the non-null assertion fails the
     * test.
     */
    private fun fail(w: DelegatingWrapper) = runCatching { w.getInstance("AES") }.exceptionOrNull()!!

    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    fun crypto() {
        val w = DelegatingWrapper(0, CryptoEngine.CIPHER)
        // With Conscrypt mode off, no provider the engine looks for is installed yet. The lookup
        // therefore fails with a fixed message and no cause.
        assertEquals("No good Provider found." to null, fail(w).run { message to cause })
        val (g, a, c) = listOf("GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt")
        try {
            // A provider whose class x.Y cannot load is added first. The next provider points at
            // the real AES class, and the engine must skip the first and return a cipher from the
            // second.
            add(g, "x.Y")
            add(a, Cipher.getInstance("AES").provider.getService("Cipher", "AES").className)
            assertEquals(a, (w.getInstance("AES") as Cipher).provider.name)
            // With the working provider gone and one without an AES entry added, the nested cause
            // of the failure must still point back to the provider added first.
            Security.removeProvider(a)
            add(c, null)
            assertTrue(fail(w).cause!!.cause!!.message!!.contains("GmsCore"))
        } finally {
            // This runs even when an assertion fails, so later tests see the original provider
            // list.
            listOf(g, a, c).forEach(Security::removeProvider)
        }
    }

    @Test
    fun get() {
        val ctx = RuntimeEnvironment.getApplication()
        val f = ValueFactory(0, ctx)
        // Variant 2 yields a CreationContextFactory bound to the factory's context.
        val cc = DelegatingWrapper(2, f).get() as CreationContextFactory
        assertSame(ctx, cc.context)
        // The wall clock is read before currentTimeMillis, so the difference lies between minus
        // one second and zero.
        assertTrue(cc.wallClock.getTime() - System.currentTimeMillis() in -1000..0)
        // Exact equality needs elapsedRealtime to hold still between the two reads, as it does
        // under Robolectric's SystemClock.
        assertEquals(SystemClock.elapsedRealtime(), cc.monotonicClock.getTime())
        // Variant 9 yields a SchemaManager whose opened database must report the current schema
        // version.
        val sm = DelegatingWrapper(9, f).get() as SchemaManager
        assertEquals("com.google.android.datatransport.events", sm.databaseName)
        assertEquals(SchemaManager.SCHEMA_VERSION, sm.readableDatabase.version)
    }
}
