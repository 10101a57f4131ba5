package app.wrapper

import android.hardware.camera2.CaptureRequest
import android.media.Image
import camera.ImageProxy
import camera.RequestOptionKeys
import cameraimpl.Config
import cameraimpl.ImageAvailableListener
import cameraimpl.MutableOptionsBundle
import cameraimpl.TagBundle
import capture.CaptureSequenceTracker
import captureresult.TimestampCaptureResult
import completion.Completer
import crypto.CryptoEngine
import flow.StateFlows
import imageinfo.CaptureResultImageInfo
import java.nio.ByteBuffer
import java.security.Provider
import java.security.Security
import java.util.concurrent.Executor
import javax.crypto.Cipher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import reader.ImageReaderSource
import sequence.CaptureSequence
import state.IdleState
import state.ProgressState
import state.ResetState
import state.TerminalState
import usecase.CloseableResource

@RunWith(RobolectricTestRunner::class)
class DelegatingWrapperCameraTest {
    @Test
    fun state() {
        val w = DelegatingWrapper(4)
        assertEquals(IdleState.INSTANCE, w.currentState())
        val s = listOf(ProgressState(2), ProgressState(1), ProgressState(3), TerminalState(), ResetState())
        assertEquals(listOf(s[0], s[0], s[2], s[3], s[3]), s.map { w.offerState(it); w.currentState() })
        w.delegate = StateFlows.create(ResetState())
        w.offerState(s[1])
        assertEquals(s[1], w.currentState())
        val h = StateFlows.create(null)
        val cas = listOf(h.updateState("x", "y"), h.value, h.updateState(null, "y"), h.updateState("y", "y"), h.value)
        assertEquals(listOf(false, null, true, true, "y"), cas)
    }

    @Test
    fun reader() {
        val log = ArrayList<Any?>()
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
        assertEquals(listOf(64, 48, 35, 4, null), w.run { listOf(getWidth(), getHeight(), getImageFormat(), getMaxImages(), getSurface()) })
        w.close()
        w.clearOnImageAvailableListener()
        val i = w.acquireLatestImage()!!
        val img = listOf(i.width, i.height, i.imageInfo.timestamp, i.imageInfo.tagBundle, w.acquireNextImage())
        assertEquals(listOf(64, 48, 123L, TagBundle.EMPTY, null), img)
        w.setOnImageAvailableListener(object : ImageAvailableListener {
            override fun onImageAvailable(reader: Any?) { log += reader }
        }, Executor {})
        assertEquals(listOf("close", "clear", w), log)
    }

    @Test
    fun plane() {
        val b = ByteBuffer.allocate(4)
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
        w.setCaptureRequestOption(key, 1)
        w.setCaptureRequestOption(key, 2)
        val a = w.buildOptions().config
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
        listOf(ok, th).forEach { DelegatingWrapper(0, it).onSuccess("v") }
        DelegatingWrapper(0, bad).onFailure(e)
        assertEquals(listOf("v", e, e), listOf(ok.value, bad.failure, th.failure))
        var n = 0
        DelegatingWrapper(13, object : CloseableResource {
            override fun close() { n++ }
        }).run { onSuccess("v"); onFailure(e) }
        assertEquals(1, n)
    }

    private fun add(name: String, cls: String?) = Security.addProvider(object : Provider(name, "1", "") {
        init { if (cls != null) put("Cipher.AES", cls) }
    })

    private fun fail(w: DelegatingWrapper) = runCatching { w.getInstance("AES") }.exceptionOrNull()!!

    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    fun crypto() {
        val w = DelegatingWrapper(0, CryptoEngine.CIPHER)
        assertEquals("No good Provider found." to null, fail(w).run { message to cause })
        val (g, a, c) = listOf("GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt")
        try {
            add(g, "x.Y")
            add(a, Cipher.getInstance("AES").provider.getService("Cipher", "AES").className)
            assertEquals(a, (w.getInstance("AES") as Cipher).provider.name)
            Security.removeProvider(a)
            add(c, null)
            assertTrue(fail(w).cause!!.cause!!.message!!.contains("GmsCore"))
        } finally {
            listOf(g, a, c).forEach(Security::removeProvider)
        }
    }
}
