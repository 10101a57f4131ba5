package camera.component

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.util.Log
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
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import values.Descriptor
import widget.LogEventBuilder
import widget.TintInfo

@RunWith(RobolectricTestRunner::class)
class CameraComponentProviderMiscTest {

    @Test
    fun putGrowsFlatPairs() {
        val p = CameraComponentProvider()
        val d = Array(5) { Descriptor() }
        for (i in 0..4) p.put("k$i", d[i])
        val s = p.target as Array<*>
        assertEquals(13, s.size)
        assertEquals(5, p.index)
        assertEquals("k0", s[0])
        assertSame(d[0], s[1])
        assertEquals("k4", s[8])
        assertSame(d[4], s[9])
        assertNull(s[10])
    }

    @Test
    fun loggerPrefixFormatAndLevels() {
        val p = CameraComponentProvider("Cam", arrayOf("a", "b"))
        val old = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            assertEquals("[a,b] x=1.50", p.formatMessage("x=%.2f", 1.5))
        } finally {
            Locale.setDefault(old)
        }
        assertEquals("[a,b] 100%", p.formatMessage("100%"))
        assertEquals("[b] x", CameraComponentProvider("Cam", arrayOf("", "b")).formatMessage("x"))
        p.warn("w%d", 1)
        p.debug("d")
        val logs = ShadowLog.getLogsForTag("Cam")
        assertEquals(listOf("[a,b] w1"), logs.map { it.msg })
        assertEquals(Log.WARN, logs[0].type)
        ShadowLog.setLoggable("Dbg", Log.DEBUG)
        CameraComponentProvider("Dbg", arrayOf()).debug("d%s", 1)
        assertEquals("d1", ShadowLog.getLogsForTag("Dbg")[0].msg)
        val t = "t".repeat(24)
        val e = assertThrows(IllegalArgumentException::class.java) { CameraComponentProvider(t, arrayOf()) }
        assertEquals("tag \"$t\" is longer than the 23 character maximum", e.message)
    }

    @Test
    fun serializeJsonAndBinary() {
        val b = LogEventBuilder()
        b.eventTimeMs = 5
        val p = CameraComponentProvider(b, 0)
        val json = "{\"eventTimeMs\":5,\"options\":{\"androidN\":true,\"androidM\":false}}"
        assertEquals(json, String(p.serialize(0), Charsets.UTF_8))
        b.source = "ab"
        assertArrayEquals(byteArrayOf(8, 5, 18, 2, 97, 98, 26, 4, 8, 0, 16, 0), p.serialize(1))
        val enc = EventEncoderRegistry.INSTANCE.encoders
        val saved = enc.remove(LogEvent::class.java)!!
        try {
            val e = assertThrows(EncodingException::class.java) { p.serialize(1) }
            assertEquals("No encoder for class logging.LogEvent", e.message)
        } finally {
            enc[LogEvent::class.java] = saved
        }
    }

    @Test
    fun contentSensitivity() {
        val a = Robolectric.buildActivity(A_2::class.java).setup().get()
        var n = 0
        val v = object : View(a) {
            override fun invalidate() {
                n++
                super.invalidate()
            }
        }
        v.id = 42
        a.setContentView(v)
        val h = Holder()
        val p = CameraComponentProvider(42, a, h)
        assertSame(p, h.value)
        assertEquals(0, p.getContentSensitivity())
        n = 0
        p.setContentSensitivity(1)
        assertEquals(1, p.getContentSensitivity())
        assertEquals(1, n)
        p.setContentSensitivity(1)
        assertEquals(1, n)
        val q = CameraComponentProvider(7, a, h)
        val e = assertThrows(IllegalArgumentException::class.java) { q.getContentSensitivity() }
        assertEquals("FlutterView with ID 7not found", e.message)
        assertThrows(IllegalArgumentException::class.java) { q.setContentSensitivity(1) }
    }

    @Test
    @Config(sdk = [28])
    fun contentSensitivityBelow35() {
        val p = CameraComponentProvider(42, Robolectric.buildActivity(A_2::class.java).get(), Holder())
        assertEquals(2, p.getContentSensitivity())
        assertThrows(IllegalStateException::class.java) { p.setContentSensitivity(1) }
    }

    @Test
    fun imageAttributesAndTint() {
        val c = RuntimeEnvironment.getApplication()
        val v = ImageView(c)
        val set = Robolectric.buildAttributeSet()
            .addAttribute(android.R.attr.src, "@android:drawable/btn_star")
            .addAttribute(android.R.attr.tint, "#ff0000")
            .addAttribute(android.R.attr.tintMode, "multiply").build()
        CameraComponentProvider(v).loadFromAttributes(set, 0)
        assertEquals(c.getDrawable(android.R.drawable.btn_star)!!.javaClass, v.drawable.javaClass)
        assertEquals(Color.RED, v.imageTintList!!.defaultColor)
        assertEquals(PorterDuff.Mode.MULTIPLY, v.imageTintMode)
        val w = ImageView(c)
        val own = ColorDrawable(Color.BLUE)
        w.setImageDrawable(own)
        val tl = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf()), intArrayOf(Color.GREEN, Color.RED))
        w.imageTintList = tl
        w.imageTintMode = PorterDuff.Mode.ADD
        val p = CameraComponentProvider(w)
        p.loadFromAttributes(Robolectric.buildAttributeSet().addAttribute(android.R.attr.src, "@android:drawable/btn_star").build(), 0)
        assertSame(own, w.drawable)
        assertSame(tl, w.imageTintList)
        assertEquals(PorterDuff.Mode.ADD, w.imageTintMode)
        p.extra = TintInfo(tl, null)
        p.applyImageTint()
        assertEquals(PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN), own.colorFilter)
        val none = CameraComponentProvider(ImageView(c))
        none.extra = p.extra
        none.applyImageTint()
    }
}
