package app.wrapper

import activityresult.ResultPayload
import android.content.ClipDescription
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Parcel
import android.util.Size
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.M_2
import auth.AuthApi
import auth.AuthClient
import auth.AuthRequest
import auth.AuthResultCallback
import auth.AuthServiceProxy
import channels.MethodResult
import com.google.firebase.messaging.v_2
import content.LegacyContentInfo
import cursor.CursorController
import embedding.HostView
import embedding.SurfaceHost
import engine.DartRunner
import handlers.KeyboardMethodHandler
import imagedecoder.DecodeRequest
import io.flutter.embedding.engine.renderer.l_2
import localization.LocalizationHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import plugins.CallHandler
import tasks.ResultSource
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class DelegatingWrapperPlatformTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun fromIntent() {
        val i = Intent().putExtra("trace-startup", true).putExtra("vm-service-port", 8181)
            .putExtra("enable-impeller", false).putExtra("dart-flags", "--x")
        val f = setOf("--trace-startup", "--vm-service-port=8181", "--enable-impeller=false", "--dart-flags=--x")
        assertEquals(f, DelegatingWrapper.fromIntent(i).delegate)
        assertEquals(setOf<String>(), DelegatingWrapper.fromIntent(Intent()).delegate)
    }

    @Test
    fun cursor() {
        val v = HostView(app)
        val w = DelegatingWrapper(0, CursorController(v))
        for ((k, t) in listOf("text" to 1008, "none" to 0, "x" to 1000)) {
            w.activateSystemCursor(k)
            assertEquals(t, v.pointerIcon.type)
        }
    }

    @Test
    fun localized() {
        val w = DelegatingWrapper(0, LocalizationHelper(object : ContextWrapper(app) { override fun getPackageName() = "android" }))
        assertEquals("Cancel", w.getLocalizedString("cancel", null))
        assertEquals("Annuler", w.getLocalizedString("cancel", "fr-FR"))
        assertNull(w.getLocalizedString("zq", "fr"))
    }

    @Test
    fun decode() {
        val o = ByteArrayOutputStream()
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o)
        val p = o.toByteArray()
        val w = DelegatingWrapper(0, null)
        assertEquals(8, w.decodeImage(ByteBuffer.wrap(p), null)!!.width)
        val b = w.decodeImage(ByteBuffer.wrap(p), DecodeRequest(Size(4, 3)))!!
        assertEquals(4 to 3, b.width to b.height)
    }

    @Test
    @Config(shadows = [BadDecoder::class])
    fun decodeError() {
        assertNull(DelegatingWrapper(0, null).decodeImage(ByteBuffer.wrap(ByteArray(1)), null))
    }

    @Test
    fun channels() {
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
        w.j(true)
        w.n()
        assertEquals(listOf(true, "permissionRequestInProgress"), got)
    }

    @Test
    fun renderer() {
        val h = SurfaceHost()
        val r = l_2()
        val w = DelegatingWrapper(0, h)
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
        assertTrue(DelegatingWrapper(u, d, l).delegate is ContentInfoApi25)
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 24)
        assertTrue(DelegatingWrapper(u, d, l).delegate is LegacyContentInfo)
    }

    @Test
    fun activityResult() {
        val got = ArrayList<Any?>()
        val m = FragmentManager()
        m.c.active["f"] = object : Fragment() {
            override fun onActivityResult(q: Int, r: Int, d: Intent?) { got.addAll(listOf(q, r, d)) }
        }
        m.F.add(M_2("f", 42))
        m.F.add(M_2("x", 7))
        val w = DelegatingWrapper(0, m)
        val i = Intent()
        repeat(3) { w.onActivityResult(ResultPayload(-1, i)) }
        assertEquals(listOf(42, -1, i), got)
        assertTrue(m.F.isEmpty())
        assertEquals(2, ShadowLog.getLogsForTag("FragmentManager").size)
    }

    @Test
    fun accept() {
        val got = ArrayList<Any?>()
        val b = object : Binder() {
            override fun onTransact(c: Int, d: Parcel, r: Parcel?, f: Int): Boolean {
                d.enforceInterface(AuthServiceProxy.DESCRIPTOR)
                return got.addAll(listOf(c, d.readStrongBinder(), d.readInt(), d.readString(), d.readStrongBinder()))
            }
        }
        val s = ResultSource()
        DelegatingWrapper(AuthApi(), AuthRequest("a")).accept(AuthClient(AuthServiceProxy(b)), s)
        val k = got[1] as AuthResultCallback
        assertEquals(listOf(2, k, 1, "a", null, 1, s), got + k.kind + k.source)
    }

    @Implements(ImageDecoder::class)
    class BadDecoder {
        companion object {
            @JvmStatic
            @Implementation
            fun nCreate(b: ByteArray, o: Int, l: Int, a: Boolean, s: ImageDecoder.Source): ImageDecoder = throw IOException()
        }
    }
}
