package camera.component

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.A_2
import controller.Holder
import encoding.EncodingException
import java.util.Locale
import logging.EventEncoderRegistry
import logging.LogEvent
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.AttributeSetBuilderImpl
import org.robolectric.annotation.Config
import org.robolectric.res.AttributeResource
import org.robolectric.res.ResName
import org.robolectric.shadows.ShadowLog
import values.Descriptor
import widget.LogEventBuilder
import widget.TintInfo

@RunWith(RobolectricTestRunner::class)
class CameraComponentProviderMiscTest {

    @Test
    fun putPairs() {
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
        val f = p.formatMessage("x=%.2f", 1.5)
        Locale.setDefault(Locale.US)
        assertEquals("[a,b] x=1.50", f)
        assertEquals("[a,b] 100%", p.formatMessage("100%"))
        p.warn("w%d", 1)
        p.debug("d")
        assertEquals(listOf(Log.WARN to "[a,b] w1"), ShadowLog.getLogsForTag("Cam").map { it.type to it.msg })
        ShadowLog.setLoggable("Dbg", Log.DEBUG)
        CameraComponentProvider("Dbg", arrayOf()).debug("d%s", 1)
        assertEquals("d1", ShadowLog.getLogsForTag("Dbg")[0].msg)
        val t = "t".repeat(24)
        val e = runCatching { CameraComponentProvider(t, arrayOf()) }.exceptionOrNull()
        assertEquals("tag \"$t\" is longer than the 23 character maximum", (e as IllegalArgumentException).message)
    }

    @Test
    fun serialize() {
        val b = LogEventBuilder()
        b.eventTimeMs = 5
        val p = CameraComponentProvider(b, 0)
        val j = """{"eventTimeMs":5,"options":{"androidN":true,"androidM":false}}"""
        assertEquals(j, String(p.serialize(0)))
        b.source = "ab"
        assertArrayEquals(byteArrayOf(8, 5, 18, 2, 97, 98, 26, 4, 8, 0, 16, 0), p.serialize(1))
        val enc = EventEncoderRegistry.INSTANCE.encoders
        val le = enc.remove(LogEvent::class.java)!!
        val e = runCatching { p.serialize(1) }.exceptionOrNull()
        enc[LogEvent::class.java] = le
        assertEquals("No encoder for class logging.LogEvent", (e as EncodingException).message)
    }

    @Test
    fun sensitivity() {
        val a = Robolectric.buildActivity(A_2::class.java).setup().get()
        var n = 0
        val v = object : View(a) {
            override fun invalidate() = super.invalidate().also { n++ }
        }
        v.id = 42
        a.setContentView(v)
        val h = Holder()
        val p = CameraComponentProvider(42, a, h)
        assertSame(p, h.value)
        n = 0
        p.setContentSensitivity(1)
        assertEquals(1, p.getContentSensitivity())
        assertEquals(1, n)
        p.setContentSensitivity(1)
        assertEquals(1, n)
        val e = assertThrows(IllegalArgumentException::class.java) {
            CameraComponentProvider(7, a, h).setContentSensitivity(1)
        }
        assertEquals("FlutterView with ID 7not found", e.message)
    }

    @Test
    @Config(sdk = [34])
    fun sensitivityBelow35() {
        val p = CameraComponentProvider(42, Robolectric.buildActivity(A_2::class.java).get(), Holder())
        assertEquals(2, p.getContentSensitivity())
        assertThrows(IllegalStateException::class.java) { p.setContentSensitivity(1) }
    }

    // names android attrs
    private fun attrs(vararg kv: Pair<Int, String>): AttributeSet {
        val c = RuntimeEnvironment.getApplication()
        val r = AttributeSetBuilderImpl.ArscResourceResolver(c)
        val b = object : AttributeSetBuilderImpl(object : AttributeSetBuilderImpl.ResourceResolver by r {
            override fun getResourceName(id: Int?) = c.resources.getResourceName(id!!)
            override fun parseValue(id: Int?, n: ResName?, a: AttributeResource, v: TypedValue) {
                val s = a.value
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
        val set = attrs(src, android.R.attr.tint to "#ff0000", android.R.attr.tintMode to "14")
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
        p.loadFromAttributes(attrs(src), 0)
        assertSame(o, w.drawable)
        assertSame(tl, w.imageTintList)
        assertEquals(PorterDuff.Mode.ADD, w.imageTintMode)
        p.extra = TintInfo(tl, null)
        p.applyImageTint()
        assertEquals(PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN), o.colorFilter)
        CameraComponentProvider(ImageView(c)).also { it.extra = p.extra }.applyImageTint()
    }
}
