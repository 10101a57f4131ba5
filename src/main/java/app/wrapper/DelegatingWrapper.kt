/*
 * A single adapter class that implements many unrelated interfaces, where the integer kind passed
 * at construction and the runtime type of the delegate decide which methods are usable on a given
 * instance. Each interface method casts the delegate to the type it needs and forwards the call,
 * so calling a method on an instance built for another purpose fails with a ClassCastException.
 * Some constructors do extra work: they pick a delegate by kind or platform level, or register
 * this object as a channel handler. The companion builds wrappers from an Intent and wraps camera
 * images.
 */
package app.wrapper

import activityresult.ResultCallback
import activityresult.ResultPayload

import authapi.AccountApi
import authapi.AuthClient
import authapi.AuthRequest
import authapi.AuthServiceProxy
import authapi.ResultBinderCallback

import camera.CloseableHandle
import camera.ImageProxy
import camera.ImageReaderProxy
import camera.PlaneProxy
import camera.RequestOptionKeys
import camera.SettableImageProxy

import cameraimpl.Config
import cameraimpl.ConfigOption
import cameraimpl.ExtendableBuilder
import cameraimpl.ImageAvailableListener
import cameraimpl.MutableConfig
import cameraimpl.MutableOptionsBundle
import cameraimpl.OptionsBundle
import cameraimpl.TagBundle

import capture.CaptureSequenceTracker

import captureresult.TimestampCaptureResult

import channels.JsonMessageCodec
import channels.JsonMethodCodec
import channels.MessageRouter
import channels.MethodChannelBinding
import channels.MethodResult
import channels.StandardCodec

import clock.ClockSource

import completion.Completer

import content.LegacyContentInfo

import crypto.CryptoEngine
import crypto.EngineLookup

import cursor.ChannelHandler
import cursor.CursorController

import dart.DartMessageRouter

import di.InstanceSource

import dispatch.ListenerAdapter

import embedding.CursorNameMap
import embedding.HostView
import embedding.RenderSurface
import embedding.SurfaceHost

import eventstore.SchemaManager

import flow.StateFlows
import flow.StateHolder

import flowinternal.NullSurrogate

import futures.FutureListener

import gmsapi.RemoteCall

import handlers.KeyboardMethodHandler

import imagedecoder.DecodeRequest
import imagedecoder.HeaderListener

import imageinfo.CaptureResultImageInfo

import inject.InstanceFactory
import inject.InstanceProvider

import localization.LocalizationHelper

import options.RequestOptions

import parcels.ParcelHelper

import pointer.PointerIconTarget

import reader.ImageReaderSource

import sequence.CaptureSequence

import state.IdleState
import state.ProgressState
import state.ResetState
import state.State
import state.TerminalState

import symbols.Symbol

import tasks.TaskSource

import transport.CreationContextFactory

import android.content.ClipDescription
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.hardware.camera2.CaptureRequest
import android.media.Image
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.util.Log
import android.util.Size
import android.view.PointerIcon
import android.view.Surface

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.M_2

import java.io.IOException
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.Provider
import java.security.Security
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Multi-purpose adapter; [kind] selects which behaviour applies to [delegate].
 */
class DelegatingWrapper(
    @JvmField val kind: Int,
    @JvmField var delegate: Any?,
) : ImageReaderProxy,
    InstanceProvider,
    RenderSurface,
    PlaneProxy,
    FutureListener,
    EngineLookup,
    ExtendableBuilder,
    RemoteCall,
    ResultCallback,
    com.dexterous.flutterlocalnotifications.i_2 {

    /**
     * Builds the wrapper with the given kind and a null delegate.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null)

    /**
     * Uses kind 26 and stores the request as the delegate, which is the object accept later writes
     * into the outgoing parcel.
     */
    constructor(client: AccountApi, request: AuthRequest) : this(26, request)

    /**
     * Uses kind 6 and holds the flag in a new AtomicBoolean, so later readers and writers can
     * share it across threads.
     */
    constructor(flag: Boolean) : this(6, AtomicBoolean(flag))

    /**
     * Uses kind 17 and binds a keyboard method handler, which refers back to this wrapper, to the
     * "flutter/keyboard" channel with the standard codec.
     */
    constructor(messenger: MessageRouter) : this(17, null) {
        val handler = KeyboardMethodHandler(this)
        MethodChannelBinding(messenger, "flutter/keyboard", StandardCodec.INSTANCE).setHandler(handler)
    }

    /**
     * Kind 19 keeps a JSON message channel on "flutter/system" as the delegate, and every other
     * kind registers a handler on "flutter/scribe" instead and leaves the delegate null.
     */
    constructor(messenger: DartMessageRouter, kind: Int) : this(kind, null) {
        when (kind) {
            19 -> delegate = com.google.firebase.messaging.v_2(messenger, "flutter/system", JsonMessageCodec.INSTANCE, null)
            else -> {
                val handler = ChannelHandler(7, this)
                MethodChannelBinding(messenger, "flutter/scribe", JsonMethodCodec.INSTANCE).setHandler(handler)
            }
        }
    }

    /**
     * Picks the content-info holder by platform level: API 25 (N_MR1) and later get
     * ContentInfoApi25, and older releases get the legacy form, with the same uri, description and
     * link.
     */
    constructor(uri: Uri, description: ClipDescription, linkUri: Uri) : this(0, null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            delegate = ContentInfoApi25(uri, description, linkUri)
        } else {
            delegate = LegacyContentInfo(uri, description, linkUri, 1)
        }
    }

    /**
     * Chooses the delegate from the kind: 3 gets an empty mutable map, 4 gets a state flow that
     * starts at IdleState, and any other value gets an empty mutable options bundle.
     */
    constructor(kind: Int) : this(kind, null) {
        when (kind) {
            3 -> delegate = mutableMapOf<Any?, Any?>()
            4 -> delegate = StateFlows.create(IdleState.INSTANCE)
            else -> delegate = MutableOptionsBundle.create()
        }
    }

    /**
     * Tries the crypto engine against the named security providers in their listed order and
     * returns the first instance that is created without error.
     */
    @Throws(GeneralSecurityException::class)
    override fun getInstance(algorithm: String): Any? {
        // Providers that are not installed are skipped. For example, if the first is missing, the
        // second throws and the third succeeds, the result comes from the third.
        val providerNames = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt")
        val providers = ArrayList<Provider>()
        for (name in providerNames) {
            val provider = Security.getProvider(name)
            if (provider != null) {
                providers.add(provider)
            }
        }
        // Only the first failure is kept as the cause. If no provider is installed, the cause is
        // null and the exception is thrown with no cause.
        var firstError: Exception? = null
        for (provider in providers) {
            try {
                return (delegate as CryptoEngine).getInstance(algorithm, provider)
            } catch (e: Exception) {
                if (firstError == null) {
                    firstError = e
                }
            }
        }
        throw GeneralSecurityException("No good Provider found.", firstError)
    }

    /**
     * Merges a new state into the shared state flow with a compare-and-set retry loop, so
     * concurrent callers cannot overwrite each other's updates.
     */
    fun offerState(newState: State) {
        val stateFlow = delegate as StateHolder
        var current: Any?
        var next: Any?
        do {
            current = stateFlow.value
            val currentState = current as State
            // Reset or Idle always take the new state. Progress only moves to a higher level: at
            // level 2, an offer at level 3 replaces it and an offer at level 1 keeps level 2.
            // Terminal never changes.
            next = when (currentState) {
                is ResetState, IdleState.INSTANCE -> newState
                is ProgressState -> if (newState.level > currentState.level) newState else currentState
                is TerminalState -> currentState
                else -> throw NoWhenBranchMatchedException()
            }
            // Before the compare-and-set, null values are passed as NullSurrogate.NULL rather than
            // as a plain null.
            val nullSymbol: Symbol = NullSurrogate.NULL
            if (current == null) {
                current = nullSymbol
            }
            if (next == null) {
                next = nullSymbol
            }
        } while (!stateFlow.updateState(current, next))
    }

    /**
     * Plane accessors such as this one are valid only when the delegate is an Image.Plane.
     */
    override fun getRowStride(): Int = (delegate as Image.Plane).rowStride

    /**
     * Sends the stored auth request over the service proxy. A binder callback reports the reply
     * into the given task source.
     */
    override fun accept(client: Any?, completion: Any?) {
        val authClient = client as AuthClient
        val taskSource = completion as TaskSource
        val callback = ResultBinderCallback(taskSource, 1)
        val service = authClient.q() as AuthServiceProxy
        val request = delegate as AuthRequest
        // Parcel fields must be written in the order the receiving side reads them: the interface
        // token, the callback binder, the typed request and then a null binder.
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(service.h)
        parcel.writeStrongBinder(callback)
        ParcelHelper.writeTypedObject(parcel, request)
        parcel.writeStrongBinder(null)
        service.b(parcel, 2)
    }

    /**
     * The result is null when the reader has no image, and otherwise the image is wrapped with its
     * size and timestamp through wrapImageProxy.
     */
    override fun acquireLatestImage(): ImageProxy? = wrapImageProxy((delegate as ImageReaderSource).acquireLatestImage())

    override fun getPixelStride(): Int = (delegate as Image.Plane).pixelStride

    /**
     * Delivers an IntentSender result to the fragment that started it. The pending entry is taken
     * from the front of the manager's queue.
     */
    override fun onActivityResult(result: Any?) {
        val payload = result as ResultPayload
        val manager = delegate as FragmentManager
        // If the queue is empty, the result is logged and dropped.
        val info = manager.F.pollFirst() as M_2?
        if (info == null) {
            Log.w("FragmentManager", "No IntentSenders were started for $this")
            return
        }
        // The entry has already been removed at this point, so a result for a fragment that no
        // longer exists is logged and discarded, not retried.
        val who = info.d
        val requestCode = info.e
        val fragment: Fragment? = manager.c.j(who)
        if (fragment == null) {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment $who")
            return
        }
        fragment.onActivityResult(requestCode, payload.resultCode, payload.data)
    }

    override fun close() {
        (delegate as ImageReaderSource).close()
    }

    /**
     * Kind 13 ignores success. Other kinds complete the completer, and if setting the value
     * throws, that throwable is recorded as the completer's failure instead.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            13 -> return
            else -> {
                val completer = delegate as Completer
                try {
                    completer.set(result)
                } catch (e: Throwable) {
                    completer.setException(e)
                }
                return
            }
        }
    }

    /**
     * Clears the renderer on the surface host. attachToRenderer sets the same field.
     */
    override fun detachFromRenderer() {
        (delegate as SurfaceHost).attachedRenderer = null
    }

    override fun getImageFormat(): Int = (delegate as ImageReaderSource).getImageFormat()

    override fun getBuffer(): ByteBuffer = (delegate as Image.Plane).buffer

    /**
     * Kind 2 builds a creation context factory from the factory's Context and two clock sources.
     * Any other kind builds a schema manager for the named events database at the current schema
     * version.
     */
    override fun get(): Any {
        when (kind) {
            2 -> {
                val context = (delegate as InstanceFactory).instance as Context
                val clock = ClockSource(18)
                val otherClock = ClockSource(17)
                return CreationContextFactory(context, clock, otherClock)
            }
            else -> {
                val context = (delegate as InstanceSource).get() as Context
                return SchemaManager(SchemaManager.SCHEMA_VERSION, context, "com.google.android.datatransport.events")
            }
        }
    }

    override fun getHeight(): Int = (delegate as ImageReaderSource).height

    override fun getSurface(): Surface? = (delegate as ImageReaderSource).surface

    override fun getWidth(): Int = (delegate as ImageReaderSource).width

    override fun clearOnImageAvailableListener() {
        (delegate as ImageReaderSource).clearOnImageAvailableListener()
    }

    /**
     * Reports the boolean to the delegate method result as its success value.
     */
    override fun j(granted: Boolean) {
        (delegate as MethodResult).success(granted)
    }

    override fun getMaxImages(): Int = (delegate as ImageReaderSource).getMaxImages()

    /**
     * The listener is wrapped in a ListenerAdapter that also refers to this wrapper, so the
     * callback comes through the adapter, not directly from the reader source.
     */
    override fun setOnImageAvailableListener(listener: ImageAvailableListener, executor: Executor) {
        (delegate as ImageReaderSource).setOnImageAvailableListener(ListenerAdapter(this, 7, listener), executor)
    }

    /**
     * Answers the pending method result with a "permissionRequestInProgress" error and no details.
     */
    override fun n() {
        (delegate as MethodResult).error("permissionRequestInProgress", "Another permission request is already in progress", null)
    }

    override fun attachToRenderer(renderer: io.flutter.embedding.engine.renderer.l_2) {
        (delegate as SurfaceHost).attachedRenderer = renderer
    }

    /**
     * Kind 13 closes the handle on failure. Other kinds pass the throwable to the completer.
     */
    override fun onFailure(t: Throwable) {
        when (kind) {
            13 -> (delegate as CloseableHandle).close()
            else -> (delegate as Completer).setException(t)
        }
    }

    override fun onResume() {}

    override fun acquireNextImage(): ImageProxy? = wrapImageProxy((delegate as ImageReaderSource).acquireNextImage())

    /** Maps a Flutter cursor kind to an Android system pointer icon, falling back to the basic arrow. */
    fun activateSystemCursor(cursorKind: String) {
        // The icon target must also be a HostView, because its context is what resolves the system
        // icon.
        val iconTarget = (delegate as CursorController).iconTarget as PointerIconTarget
        // The name-to-icon table is built once on the first call and stored in a shared static
        // field, and later calls reuse it. Several names share one icon; for example,
        // resizeColumn, resizeLeft, resizeLeftRight and resizeRight all use the horizontal double
        // arrow.
        if (CursorController.systemCursorConstants == null) {
            val cursors = CursorNameMap(0)
            cursors.put("alias", PointerIcon.TYPE_ALIAS)
            cursors.put("allScroll", PointerIcon.TYPE_ALL_SCROLL)
            cursors.put("basic", PointerIcon.TYPE_ARROW)
            cursors.put("cell", PointerIcon.TYPE_CELL)
            cursors.put("click", PointerIcon.TYPE_HAND)
            cursors.put("contextMenu", PointerIcon.TYPE_CONTEXT_MENU)
            cursors.put("copy", PointerIcon.TYPE_COPY)
            cursors.put("forbidden", PointerIcon.TYPE_NO_DROP)
            cursors.put("grab", PointerIcon.TYPE_GRAB)
            cursors.put("grabbing", PointerIcon.TYPE_GRABBING)
            cursors.put("help", PointerIcon.TYPE_HELP)
            cursors.put("move", PointerIcon.TYPE_ALL_SCROLL)
            // "none" maps to TYPE_NULL, not to the basic arrow.
            cursors.put("none", PointerIcon.TYPE_NULL)
            cursors.put("noDrop", PointerIcon.TYPE_NO_DROP)
            cursors.put("precise", PointerIcon.TYPE_CROSSHAIR)
            cursors.put("text", PointerIcon.TYPE_TEXT)
            cursors.put("resizeColumn", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW)
            cursors.put("resizeDown", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW)
            cursors.put("resizeDownLeft", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW)
            cursors.put("resizeDownRight", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW)
            cursors.put("resizeLeft", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW)
            cursors.put("resizeLeftRight", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW)
            cursors.put("resizeRight", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW)
            cursors.put("resizeRow", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW)
            cursors.put("resizeUp", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW)
            cursors.put("resizeUpDown", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW)
            cursors.put("resizeUpLeft", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW)
            cursors.put("resizeUpRight", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW)
            cursors.put("resizeUpLeftDownRight", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW)
            cursors.put("resizeUpRightDownLeft", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW)
            cursors.put("verticalText", PointerIcon.TYPE_VERTICAL_TEXT)
            cursors.put("wait", PointerIcon.TYPE_WAIT)
            cursors.put("zoomIn", PointerIcon.TYPE_ZOOM_IN)
            cursors.put("zoomOut", PointerIcon.TYPE_ZOOM_OUT)
            CursorController.systemCursorConstants = cursors
        }
        // Any name not in the table falls back to the basic arrow.
        val iconType = CursorController.systemCursorConstants!!.getOrDefault(cursorKind, PointerIcon.TYPE_ARROW)
        iconTarget.setPointerIcon(PointerIcon.getSystemIcon((iconTarget as HostView).context, iconType))
    }

    /**
     * Builds an immutable options bundle from the current mutable bundle and wraps it as request
     * options.
     */
    fun buildOptions(): RequestOptions {
        val bundle = OptionsBundle.from(delegate as MutableOptionsBundle)
        return RequestOptions(bundle)
    }

    /**
     * Decodes the buffer with the platform ImageDecoder. The header listener gets the optional
     * request. An IOException is logged and returns null, and other exceptions reach the caller.
     */
    fun decodeImage(buffer: ByteBuffer, request: DecodeRequest?): Bitmap? {
        val source = ImageDecoder.createSource(buffer)
        try {
            return ImageDecoder.decodeBitmap(source, HeaderListener(request))
        } catch (e: IOException) {
            Log.e("FlutterImageDecoderImplDefault", "Failed to decode image", e)
            return null
        }
    }

    /**
     * Reads the flow's current value. offerState is what changes it.
     */
    fun currentState(): State = (delegate as StateHolder).value as State

    /** Looks up a string resource by name, optionally in the given locale. */
    fun getLocalizedString(key: String, localeString: String?): String? {
        val helper = delegate as LocalizationHelper
        var context = helper.context
        // For a requested locale, the current configuration is copied, its locale is replaced, and
        // a context for that configuration is created. A null locale string uses the base context.
        if (localeString != null) {
            val locale: Locale = LocalizationHelper.localeFromString(localeString)
            val configuration = Configuration(helper.context.resources.configuration)
            configuration.setLocale(locale)
            context = helper.context.createConfigurationContext(configuration)
        }
        // The identifier is always looked up in the app's own package. A result of 0 means there
        // is no string resource with that name, so the method returns null.
        val packageName = helper.context.packageName
        val identifier = context.resources.getIdentifier(key, "string", packageName)
        if (identifier != 0) {
            return context.resources.getString(identifier)
        }
        return null
    }

    /**
     * Copies every option from the config into the mutable bundle, keeping each option's priority
     * and value.
     */
    @Suppress("UNCHECKED_CAST")
    fun insertAllOptions(config: Config) {
        for (option in config.listOptions()) {
            val typedOption = option as ConfigOption<Any>
            (delegate as MutableOptionsBundle).insertOption(typedOption, config.getOptionPriority(typedOption), config.retrieveOption(typedOption))
        }
    }

    /**
     * Only non-repeating sequences are removed from the tracker's pending set. Repeating ones stay
     * registered.
     */
    fun onCaptureSequenceComplete(captureSequence: CaptureSequence) {
        if (!captureSequence.repeating) {
            val tracker = delegate as CaptureSequenceTracker
            // Locks on the pending collection itself while removing, so a removal here cannot
            // interleave with another thread's change made under the same lock.
            synchronized(tracker.pendingSequences) {
                tracker.pendingSequences.remove(captureSequence)
            }
        }
    }

    /**
     * Turns a camera2 request key into a config option and stores the value under it in the
     * mutable bundle.
     */
    fun <T> setCaptureRequestOption(key: CaptureRequest.Key<T>, value: T) {
        val option = RequestOptionKeys.createOption(key)
        (delegate as MutableOptionsBundle).insertOption(option, value)
    }

    override fun getMutableConfig(): MutableConfig {
        throw NullPointerException()
    }

    companion object {
        @JvmStatic
        fun wrapImageProxy(image: ImageProxy?): SettableImageProxy? {
            if (image == null) {
                return null
            }
            val tagBundle = TagBundle.EMPTY
            return SettableImageProxy(
                image,
                Size(image.width, image.height),
                CaptureResultImageInfo(TimestampCaptureResult(null, tagBundle, image.imageInfo.timestamp)),
            )
        }

        /** Collects engine shell arguments from the launch intent's extras. */
        @JvmStatic
        fun fromIntent(intent: Intent): DelegatingWrapper {
            // Each boolean extra defaults to false, so a flag is added only when its extra is
            // explicitly true.
            val args = ArrayList<String>()
            if (intent.getBooleanExtra("trace-startup", false)) {
                args.add("--trace-startup")
            }
            if (intent.getBooleanExtra("start-paused", false)) {
                args.add("--start-paused")
            }
            // The port is added only when positive. For example, 8181 becomes
            // "--vm-service-port=8181", and 0 or a missing extra adds nothing.
            val vmServicePort = intent.getIntExtra("vm-service-port", 0)
            if (vmServicePort > 0) {
                args.add("--vm-service-port=$vmServicePort")
            }
            if (intent.getBooleanExtra("disable-service-auth-codes", false)) {
                args.add("--disable-service-auth-codes")
            }
            if (intent.getBooleanExtra("endless-trace-buffer", false)) {
                args.add("--endless-trace-buffer")
            }
            if (intent.getBooleanExtra("use-test-fonts", false)) {
                args.add("--use-test-fonts")
            }
            if (intent.getBooleanExtra("enable-dart-profiling", false)) {
                args.add("--enable-dart-profiling")
            }
            if (intent.getBooleanExtra("profile-startup", false)) {
                args.add("--profile-startup")
            }
            if (intent.getBooleanExtra("enable-software-rendering", false)) {
                args.add("--enable-software-rendering")
            }
            if (intent.getBooleanExtra("skia-deterministic-rendering", false)) {
                args.add("--skia-deterministic-rendering")
            }
            if (intent.getBooleanExtra("trace-skia", false)) {
                args.add("--trace-skia")
            }
            val traceSkiaAllowlist = intent.getStringExtra("trace-skia-allowlist")
            if (traceSkiaAllowlist != null) {
                args.add("--trace-skia-allowlist=" + traceSkiaAllowlist)
            }
            if (intent.getBooleanExtra("trace-systrace", false)) {
                args.add("--trace-systrace")
            }
            // This extra and profile-microtasks are checked by presence, not value, so an extra
            // that is present always adds its flag.
            if (intent.hasExtra("trace-to-file")) {
                args.add("--trace-to-file=" + intent.getStringExtra("trace-to-file"))
            }
            if (intent.hasExtra("profile-microtasks")) {
                args.add("--profile-microtasks")
            }
            // When the extra is present, impeller gets an explicit true or false value. When it is
            // absent, no impeller flag is passed at all.
            if (intent.hasExtra("enable-impeller")) {
                if (intent.getBooleanExtra("enable-impeller", false)) {
                    args.add("--enable-impeller=true")
                } else {
                    args.add("--enable-impeller=false")
                }
            }
            if (intent.getBooleanExtra("enable-vulkan-validation", false)) {
                args.add("--enable-vulkan-validation")
            }
            if (intent.getBooleanExtra("dump-skp-on-shader-compilation", false)) {
                args.add("--dump-skp-on-shader-compilation")
            }
            if (intent.getBooleanExtra("cache-sksl", false)) {
                args.add("--cache-sksl")
            }
            if (intent.getBooleanExtra("purge-persistent-cache", false)) {
                args.add("--purge-persistent-cache")
            }
            if (intent.getBooleanExtra("verbose-logging", false)) {
                args.add("--verbose-logging")
            }
            if (intent.hasExtra("dart-flags")) {
                args.add("--dart-flags=" + intent.getStringExtra("dart-flags"))
            }
            // The arguments are stored as a HashSet under kind 10, so their order is not kept and
            // duplicates collapse.
            val wrapper = DelegatingWrapper(10, false)
            wrapper.delegate = HashSet(args)
            return wrapper
        }
    }
}
