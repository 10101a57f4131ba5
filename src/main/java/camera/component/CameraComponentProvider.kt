/*
 * Serves as one class with several unrelated roles, selected by the variant field that each
 * constructor fixes. The roles are: a dependency provider for three kinds of camera component, a
 * tagged logger, a content-sensitivity helper for a view found by id, an ImageView tint helper, a
 * log-event serializer and a growable key/descriptor array. The fields target, index and extra are
 * shared by all roles, and their meaning changes with the role. Each method casts them to the
 * types its own role expects, so calling a method on an instance built for another role ends in a
 * ClassCastException. In the provider role, get() builds a new object on every call from values
 * read through sibling providers of the same component.
 */
package camera.component

import adapter.CallbackRegistry
import adapter.CameraInfoBridge
import adapter.CameraInternalImpl
import adapter.CameraQuirkInfo
import adapter.CameraStateAdapter
import adapter.ControlAdapter
import adapter.ControlBundle
import adapter.InteropConfig
import adapter.PropertiesCapabilities

import android.content.Context
import android.graphics.drawable.Drawable
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.StreamConfigurationMap
import android.os.Build
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.camera.camera2.compat.quirk.AfRegionFlipHorizontallyQuirk
import androidx.camera.camera2.compat.quirk.CrashWhenTakingPhotoWithAutoFlashAEModeQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFailWithAutoFlashQuirk
import androidx.camera.camera2.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk
import androidx.fragment.app.A_2

import appcompat.Styleable

import app.camera.HostAdapter

import capture.CaptureHandler

import compat.CaptureCompat
import compat.OutputSizesCompat
import compat.SessionSettings
import compat.ZoomCompat

import concurrency.ExecutorDispatcher
import concurrency.JobElement
import concurrency.JobHandle
import concurrency.NameElement
import concurrency.Scopes
import concurrency.TaskScope

import controller.Holder

import coreimpl.CameraControlAdapter
import coreimpl.CameraInfoAdapter
import coreimpl.CameraStateRegistry
import coreimpl.CameraThreadConfig
import coreimpl.QuirkSet

import devices.CameraDeviceTracker

import encoding.Encoder
import encoding.EncodingException
import encoding.ObjectEncoder

import graph.CameraGraphImpl
import graph.Controller3A
import graph.GraphProcessor
import graph.GraphState3A
import graph.Listener3A
import graph.StreamGraphImpl
import graph.SurfaceTracker

import graphsession.GraphSessionSettings

import holders.ObjectBundle

import inject.CachingProvider
import inject.ValueProvider

import integration.CameraProperties
import integration.ComboRequestListener
import integration.DisplayInfoManager
import integration.ExposureControl
import integration.FlashControl
import integration.FocusMeteringControl
import integration.SessionListener
import integration.State3AControl
import integration.StillCaptureControl
import integration.TorchControl
import integration.UsageTracker
import integration.UseCaseManager
import integration.UseCaseSurfaceManager
import integration.UseCaseThreads
import integration.ZoomControl
import integration.ZslControl

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.StringWriter
import java.io.UnsupportedEncodingException
import java.util.Arrays
import java.util.Collections
import java.util.Locale
import java.util.concurrent.Executor

import jsonencoding.JsonEncoderConfig
import jsonencoding.JsonValueWriter

import kotlin.coroutines.CoroutineContext

import logging.EventEncoderRegistry
import logging.EventOptions
import logging.EventSerializer
import logging.FallbackEncoder
import logging.LogEvent
import logging.ProtoEncoderBuilder
import logging.ProtoOutputContext
import logging.Texts

import media.ImageReaderImageSources

import misc.DeviceStateSource

import pipe.CameraGraphId
import pipe.CameraMetadata
import pipe.CameraPipe
import pipe.CameraPipeConfig
import pipe.CameraSurfaceManager
import pipe.DoNotDisturbException
import pipe.FrameListener
import pipe.GraphConfig
import pipe.StreamGraph
import pipe.StrictModeSettings

import pipecompat.Camera2CameraMetadata
import pipecompat.Camera2Controller
import pipecompat.CameraBackend
import pipecompat.CameraStatusMonitor
import pipecompat.CaptureSessionFactory
import pipecompat.DeviceCloser
import pipecompat.ExtensionSessionFactory
import pipecompat.ExtensionSupport
import pipecompat.GraphLifetimeManager
import pipecompat.HighSpeedSessionFactory
import pipecompat.OutputConfigSessionFactory
import pipecompat.PipeQuirks
import pipecompat.RequestProcessorSupport
import pipecompat.StandardSessionFactory

import pipecomponents.CameraContext
import pipecomponents.CameraPipeComponent
import pipecomponents.ControllerComponent
import pipecomponents.GraphComponent

import pipecore.Checks
import pipecore.SystemClockOffsets
import pipecore.Threads
import pipecore.TimeSource

import pipeinternal.CameraBackends
import pipeinternal.CameraDeviceLookup
import pipeinternal.FrameCaptureQueue
import pipeinternal.FrameDistributor
import pipeinternal.GraphEventRunner
import pipeinternal.GraphTaskQueue
import pipeinternal.GraphTaskRunner

import quirks.CameraQuirks
import quirks.DeviceQuirks

import scopes.BoundScope

import state.SurfaceStates

import store.ComponentHolder

import styled.TintedAttributes

import support.UseCaseSettings

import utils.Capacity
import utils.GraphBundles
import utils.LogLevels
import utils.ResourceLoader

import values.Descriptor

import viewcompat.AttributeSaver

import widget.DrawableFixes
import widget.LogEventBuilder
import widget.TintHelper
import widget.TintInfo

import workaround.OutputSizeFilter
import workaround.SessionWorkarounds
import workaround.WorkaroundFlags

/**
 * Implements ValueProvider through get() and EventSerializer through serialize(). Which other
 * methods are usable depends on the constructor that built the instance.
 */
class CameraComponentProvider : ValueProvider, EventSerializer {

    /**
     * Set once per constructor: 5 for the key/descriptor array, 4 for the logger, 6 for the event
     * serializer, 3 for the view-sensitivity helper and 7 for the ImageView helper. The
     * four-argument constructor takes it from its caller, and get() switches on it.
     */
    @JvmField
    val variant: Int

    /**
     * Holds the role's main object: the pair array for put, the log tag String, the
     * LogEventBuilder, the A_2 used for view lookup, the ImageView, or the outer component whose
     * providers get() reads. It is a var because put replaces the array when it grows.
     */
    @JvmField
    var target: Any? = null

    /**
     * Holds the binding number that get() switches on, the pair count in put, the lowest loggable
     * level for the logger, or the view id for the content-sensitivity methods.
     */
    @JvmField
    var index: Int = 0

    /**
     * Holds the role's second object: the inner component for get(), the log prefix String, the
     * ControllerComponent used as options by serialize, the Holder, or a TintInfo for
     * applyImageTint.
     */
    @JvmField
    var extra: Any? = null

    /**
     * Starts the key/descriptor role with 8 slots, room for 4 key/descriptor pairs before put has
     * to grow the array.
     */
    constructor() {
        variant = 5
        target = arrayOfNulls<Any>(8)
        index = 0
    }

    /**
     * Re-applies fixes and tint to the ImageView's current drawable. With no drawable set it does
     * nothing. The image-view constructor leaves extra null, so only the fix step runs until a
     * TintInfo is assigned to extra.
     */
    fun applyImageTint() {
        val view = target as ImageView
        val drawable: Drawable? = view.drawable
        if (drawable != null) {
            DrawableFixes.fix(drawable)
        }
        if (drawable != null) {
            // The tint uses the view's current drawable state, so state-dependent tint colors
            // match what the view shows at the moment of the call.
            val tintInfo = extra as TintInfo?
            if (tintInfo != null) {
                TintHelper.apply(drawable, tintInfo, view.drawableState)
            }
        }
    }

    fun debug(message: String, vararg args: Any?) {
        // index holds the lowest enabled level, so debug output is written only when DEBUG or
        // VERBOSE is enabled for the tag. Otherwise the message is not formatted at all.
        if (index <= Log.DEBUG) {
            // The tag passed to Log.d is the String stored in target by the logger constructor.
            Log.d(target as String, formatMessage(message, *args))
        }
    }

    /**
     * Builds the final log text for debug and warn, prefixing the label string that the logger
     * constructor stored in extra.
     */
    fun formatMessage(message: String, vararg args: Any?): String {
        // With no arguments the message is used as is, so a literal '%' in it is never read as a
        // format specifier. Formatting uses Locale.US, so numbers do not follow the device locale.
        // Example: "x=%d" with 5 and labels "a","b" gives "[a,b] x=5".
        val formatted = if (args.size > 0) String.format(Locale.US, message, *args) else message
        // Throws a ClassCastException when extra is not a String, which is the case for every role
        // except the logger.
        return (extra as String) + formatted
    }

    /**
     * Reads the content sensitivity of the view whose id is in index, looked up through target
     * cast to A_2.
     */
    fun getContentSensitivity(): Int {
        val viewId = this.index
        // View content sensitivity exists from API 35. Below that the view is not looked up, and
        // View.CONTENT_SENSITIVITY_NOT_SENSITIVE is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            val view: View? = (target as A_2).findViewById(viewId)
            if (view == null) {
                // A missing view is a caller error, reported with the id in the exception message.
                throw IllegalArgumentException(Texts.around(viewId, "FlutterView with ID ", "not found"))
            }
            return view.getContentSensitivity()
        }
        // This fallback path never touches target, so on older devices it also works when target
        // holds no A_2.
        return View.CONTENT_SENSITIVITY_NOT_SENSITIVE
    }

    /**
     * Reads the ImageView's styled attributes and applies the drawable, tint list and tint mode
     * they set. AttributeSaver.save runs before anything is read, with the same attribute set,
     * array and default style.
     */
    fun loadFromAttributes(set: AttributeSet?, defStyleAttr: Int) {
        val view = target as ImageView
        val context = view.context
        // The indexes 1, 2 and 3 used below refer to positions in this styleable array.
        val attrs = Styleable.imageView
        val tinted = TintedAttributes.obtain(context, set, attrs, defStyleAttr)
        val typedArray = tinted.typedArray
        AttributeSaver.save(view, view.context, attrs, set, typedArray, defStyleAttr)
        try {
            // A drawable already set on the view takes priority, so the attribute at index 1 is
            // consulted only when the view has none.
            var drawable: Drawable? = view.drawable
            if (drawable == null) {
                // -1 is the default when the attribute is absent. It is also the value the next
                // check treats as meaning no resource.
                val resourceId = typedArray.getResourceId(1, -1)
                if (resourceId != -1) {
                    drawable = ResourceLoader.getDrawable(view.context, resourceId)
                    if (drawable != null) {
                        view.setImageDrawable(drawable)
                    }
                }
            }
            // The fix runs on either source of drawable: the one already on the view or the one
            // just loaded from the resource.
            if (drawable != null) {
                DrawableFixes.fix(drawable)
            }
            // Tint list and tint mode are set only when their attributes are present, so an absent
            // attribute leaves any tint the view already had.
            if (typedArray.hasValue(2)) {
                view.setImageTintList(tinted.getColorStateList(2))
            }
            if (typedArray.hasValue(3)) {
                view.setImageTintMode(DrawableFixes.parseTintMode(typedArray.getInt(3, -1), null))
            }
        } finally {
            // Recycling in finally releases the styled attributes even when loading the drawable
            // or parsing the tint throws.
            tinted.recycle()
        }
    }

    /**
     * Sets the content sensitivity of the view whose id is in index. It needs API 35 or higher and
     * an existing view with that id.
     */
    fun setContentSensitivity(sensitivity: Int) {
        val viewId = this.index
        // The version check comes before the lookup, so on older devices the IllegalStateException
        // is thrown even when the id is valid.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            throw IllegalStateException("isSupported() should be called before attempting to set content sensitivity as it is not supported on this device.")
        }
        val view: View? = (target as A_2).findViewById(viewId)
        if (view == null) {
            throw IllegalArgumentException(Texts.around(viewId, "FlutterView with ID ", "not found"))
        }
        // An unchanged value returns early, so no redraw is requested.
        if (view.getContentSensitivity() == sensitivity) {
            return
        }
        view.setContentSensitivity(sensitivity)
        // The view is invalidated after the change so that it redraws.
        view.invalidate()
    }

    /**
     * Unlike debug, no level check is made here, so every call formats the message and passes it
     * to Log.w.
     */
    fun warn(message: String, vararg args: Any?) {
        Log.w(target as String, formatMessage(message, *args))
    }

    // variant picks the component being served, index picks the binding within it
    override fun get(): Any? {
        // Variant 0 serves the use-case camera component and variant 1 the controller component.
        // Every other variant falls to the graph component branch, which then switches on index.
        return when (variant) {
            // Here target is the app-level CameraAppComponent, whose bundle holds shared objects,
            // and extra is the per-camera CameraComponent whose providers are read.
            0 -> {
                val appComponent = target as CameraAppComponent
                val component = extra as CameraComponent
                val id = index
                var result: Any? = null
                when (id) {
                    // Builds the internal camera object from the config and the manager, info,
                    // control, thread and callback objects of this component.
                    0 -> {
                        val config = component.config
                        val useCaseManager = component.useCaseManagerProvider.get() as UseCaseManager
                        val cameraInfoAdapter = component.cameraInfoAdapterProvider.get() as CameraInfoAdapter
                        val cameraControlAdapter = component.cameraControlAdapterProvider.get() as CameraControlAdapter
                        val threads = component.useCaseThreadsProvider.get() as UseCaseThreads
                        val callbackRegistry = component.callbackRegistryProvider.get() as CallbackRegistry
                        result = CameraInternalImpl(config, useCaseManager, cameraInfoAdapter, cameraControlAdapter, threads, callbackRegistry)
                    }

                    // Builds the UseCaseManager. CameraPipe and InteropConfig come from the app
                    // bundle's third and fifth slots, and the context from its first slot.
                    1 -> {
                        val bundle = appComponent.bundle
                        val cameraPipe = bundle.third as CameraPipe
                        Checks.requireProvided(cameraPipe)
                        val interopConfig = bundle.fifth as InteropConfig
                        Checks.requireProvided(interopConfig)
                        // A new GraphModule is created on each call here, whereas case 30 takes
                        // the GraphModule stored in the bundle's fourth slot.
                        val graphModule = GraphModule(appComponent, 0, component)
                        val cameraStateAdapter = component.cameraStateAdapterProvider.get() as CameraStateAdapter
                        val exposureControl = component.exposureControlProvider.get() as ExposureControl
                        // Nine control objects are collected, including the exposure control that
                        // was also fetched above, and then turned into the set passed to
                        // UseCaseManager.
                        val controls = HostAdapter(1)
                        controls.addContribution(component.zoomControlProvider.get())
                        controls.addContribution(component.flashControlProvider.get())
                        controls.addContribution(component.focusMeteringControlProvider.get())
                        controls.addContribution(component.state3AControlProvider.get())
                        controls.addContribution(component.stillCaptureControlProvider.get())
                        controls.addContribution(component.torchControlProvider.get())
                        controls.addContribution(component.exposureControlProvider.get())
                        controls.addContribution(component.usageTrackerProvider.get())
                        controls.addContribution(component.zslControlProvider.get())
                        // The collected contributions are converted to a set, so duplicates
                        // collapse. Example: if two providers hand back the same object, the set
                        // has 8 members instead of 9.
                        val elements = controls.delegate as ArrayList<Any?>
                        // The set is empty when nothing was collected, a singleton for one
                        // element, and otherwise an unmodifiable copy of a HashSet. All three
                        // forms are read-only.
                        val set: Set<*> = if (elements.isEmpty()) Collections.EMPTY_SET
                        else if (elements.size == 1) Collections.singleton(elements[0])
                        else Collections.unmodifiableSet(HashSet(elements))
                        val captureHandler = component.captureHandlerProvider.get() as CaptureHandler
                        val callbackRegistry = component.callbackRegistryProvider.get() as CallbackRegistry
                        val controllerHolder = component.controllerHolder
                        val threadsProvider: ValueProvider = component.useCaseThreadsProvider
                        val cameraInfoAdapterProvider: ValueProvider = component.cameraInfoAdapterProvider
                        val stateRegistry = component.cameraStateRegistryProvider.get() as CameraStateRegistry
                        val properties = component.cameraPropertiesProvider.get() as CameraProperties
                        // The use-case settings slot may hold null, and the nullable cast lets
                        // that null through to UseCaseManager.
                        val settings = bundle.sixth as UseCaseSettings?
                        val surfaceManager = component.surfaceManagerProvider.get() as UseCaseSurfaceManager
                        val context = bundle.first as Context
                        Checks.requireProvided(context)
                        val displayContext = bundle.first as Context
                        Checks.requireProvided(displayContext)
                        // The display info manager is obtained through a factory for this context.
                        val displayInfoManager = DisplayInfoManager.factory.forContext(displayContext)
                        result = UseCaseManager(cameraPipe, interopConfig, graphModule, cameraStateAdapter, exposureControl, set, captureHandler, callbackRegistry, controllerHolder, threadsProvider, cameraInfoAdapterProvider, stateRegistry, properties, settings, surfaceManager, context, displayInfoManager)
                    }

                    // Wraps the camera properties as a capabilities object.
                    2 -> {
                        val properties = component.cameraPropertiesProvider.get() as CameraProperties
                        result = PropertiesCapabilities(properties)
                    }

                    // The metadata may be null, for example when case 4 could not load it, and is
                    // passed to CameraProperties as is.
                    3 -> {
                        val config = component.config
                        val metadata = component.cameraMetadataProvider.get() as CameraMetadata?
                        result = CameraProperties(config, metadata)
                    }

                    // Looks up the metadata for this camera's id among the pipe's devices.
                    4 -> {
                        val cameraPipe = appComponent.bundle.third as CameraPipe
                        Checks.requireProvided(cameraPipe)
                        val config = component.config
                        try {
                            // When DoNotDisturbException is thrown, result stays null, so every
                            // consumer of the metadata provider receives null instead of an
                            // exception.
                            result = CameraDeviceLookup.metadataFor(cameraPipe.devices(), config.cameraId)
                        } catch (e: DoNotDisturbException) {
                            // The error is logged only when error logging is enabled.
                            if (LogLevels.errorEnabled()) {
                                Log.e("CXCP", "Failed to inject camera metadata: Do Not Disturb mode is on.")
                            }
                        }
                    }

                    // Builds exposure control on top of 3A state control, the use-case threads and
                    // the shared request listener.
                    5 -> {
                        val metadata = component.cameraMetadataProvider.get() as CameraMetadata?
                        val state3AControl = component.state3AControlProvider.get() as State3AControl
                        val threads = component.useCaseThreadsProvider.get() as UseCaseThreads
                        val requestListener = component.requestListenerProvider.get() as ComboRequestListener
                        result = ExposureControl(metadata, state3AControl, threads, requestListener)
                    }

                    // Chooses the auto-flash workaround flag before building 3A state control.
                    6 -> {
                        val properties = component.cameraPropertiesProvider.get() as CameraProperties
                        val cameraQuirks = component.cameraQuirksProvider.get() as CameraQuirks
                        // Checks the camera-specific quirk list for
                        // ImageCaptureFailWithAutoFlashQuirk.
                        val failsWithAutoFlash = cameraQuirks.quirks().contains(ImageCaptureFailWithAutoFlashQuirk::class.java)
                        // The workaround is chosen when either the device-wide quirk from
                        // DeviceQuirks or the camera quirk above is present. Only when both are
                        // absent does noAutoFlashWorkaround apply.
                        val flag = if (DeviceQuirks.get(CrashWhenTakingPhotoWithAutoFlashAEModeQuirk::class.java) != null || failsWithAutoFlash)
                            WorkaroundFlags.autoFlashWorkaround else WorkaroundFlags.noAutoFlashWorkaround
                        val threads = component.useCaseThreadsProvider.get() as UseCaseThreads
                        result = State3AControl(properties, flag, threads)
                    }

                    // Camera quirks are derived from the metadata, which may be null, and from the
                    // output-size helper.
                    7 -> {
                        val metadata = component.cameraMetadataProvider.get() as CameraMetadata?
                        val outputSizesCompat = component.outputSizesCompatProvider.get() as OutputSizesCompat
                        result = CameraQuirks(metadata, outputSizesCompat)
                    }

                    // The stream configuration map may be null, and that null is passed on to
                    // OutputSizesCompat.
                    8 -> {
                        val map = component.streamConfigurationMapProvider.get() as StreamConfigurationMap?
                        val sizeFilter = component.outputSizeFilterProvider.get() as OutputSizeFilter
                        result = OutputSizesCompat(map, sizeFilter)
                    }

                    // With null metadata, result stays null and this provider hands back no map.
                    9 -> {
                        val metadata = component.cameraMetadataProvider.get() as CameraMetadata?
                        if (metadata != null) {
                            val key = CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP
                            // Reads SCALER_STREAM_CONFIGURATION_MAP, which requires the metadata
                            // to be a Camera2CameraMetadata. Any other implementation throws a
                            // ClassCastException here.
                            result = (metadata as Camera2CameraMetadata).get(key) as StreamConfigurationMap?
                        }
                    }

                    // Builds the output size filter from the metadata alone.
                    10 -> {
                        val metadata = component.cameraMetadataProvider.get() as CameraMetadata?
                        val map = component.streamConfigurationMapProvider.get() as StreamConfigurationMap?
                        result = OutputSizeFilter(metadata)
                    }

                    // Builds the use-case threading objects, which all run on the camera executor
                    // from the app's thread config.
                    11 -> {
                        val config = component.config
                        val threadConfig = appComponent.bundle.second as CameraThreadConfig
                        Checks.requireProvided(threadConfig)
                        val executor: Executor = threadConfig.cameraExecutor
                        val dispatcher = ExecutorDispatcher(executor)
                        // JobElement(null) gives the scope a job with no parent passed in,
                        // combined with a dispatcher over the camera executor.
                        val context: CoroutineContext = JobElement(null) + dispatcher
                        // The scope name carries the camera id. Example: camera id "0" gives
                        // "CXCP-UseCase-0".
                        val name = "CXCP-UseCase-" + config.cameraId
                        val scope: BoundScope = Scopes.create(context.plus(NameElement(name)))
                        result = UseCaseThreads(scope, executor, dispatcher)
                    }

                    // Bindings without dependencies, such as this one and cases 19, 22, 23 and 26,
                    // construct a plain new instance on each call.
                    12 -> result = ComboRequestListener()
                    13 -> {
                        val zoomCompat = component.zoomCompatProvider.get() as ZoomCompat
                        result = ZoomControl(zoomCompat)
                    }

                    // Zoom control is built on the zoom compat layer from case 14.
                    14 -> {
                        val properties = component.cameraPropertiesProvider.get() as CameraProperties
                        val threads = component.useCaseThreadsProvider.get() as UseCaseThreads
                        val requestListener = component.requestListenerProvider.get() as ComboRequestListener
                        result = ZoomCompat(properties, threads, requestListener)
                    }

                    // Builds flash control, which depends on torch control from case 16 and on 3A
                    // state control.
                    15 -> {
                        val properties = component.cameraPropertiesProvider.get() as CameraProperties
                        val state3AControl = component.state3AControlProvider.get() as State3AControl
                        val threads = component.useCaseThreadsProvider.get() as UseCaseThreads
                        val torchControl = component.torchControlProvider.get() as TorchControl
                        val cameraQuirks = component.cameraQuirksProvider.get() as CameraQuirks
                        // When the camera has TorchFlashRequiredFor3aUpdateQuirk, the
                        // torch-for-AE-update flag is chosen.
                        val flag = if (cameraQuirks.quirks().contains(TorchFlashRequiredFor3aUpdateQuirk::class.java))
                            WorkaroundFlags.torchForAeUpdate else WorkaroundFlags.noTorchForAeUpdate
                        result = FlashControl(properties, state3AControl, threads, torchControl, flag)
                    }

                    // Builds torch control from the properties, 3A state control and threads.
                    16 -> {
                        val properties = component.cameraPropertiesProvider.get() as CameraProperties
                        val state3AControl = component.state3AControlProvider.get() as State3AControl
                        val threads = component.useCaseThreadsProvider.get() as UseCaseThreads
                        result = TorchControl(properties, state3AControl, threads)
                    }

                    // Builds focus-metering control, whose AF region flag depends on a camera
                    // quirk.
                    17 -> {
                        val properties = component.cameraPropertiesProvider.get() as CameraProperties
                        val cameraQuirks = component.cameraQuirksProvider.get() as CameraQuirks
                        // AfRegionFlipHorizontallyQuirk selects the flip flag. Without it, regions
                        // are passed with noAfRegionFlip.
                        val flag = if (cameraQuirks.quirks().contains(AfRegionFlipHorizontallyQuirk::class.java))
                            WorkaroundFlags.flipAfRegion else WorkaroundFlags.noAfRegionFlip
                        val state3AControl = component.state3AControlProvider.get() as State3AControl
                        val threads = component.useCaseThreadsProvider.get() as UseCaseThreads
                        // Session settings come from a component method rather than a provider.
                        val sessionSettings: SessionSettings = component.sessionSettings()
                        result = FocusMeteringControl(properties, flag, state3AControl, threads, sessionSettings)
                    }

                    // Still capture depends on flash control, so resolving it also resolves flash
                    // and torch control.
                    18 -> {
                        val flashControl = component.flashControlProvider.get() as FlashControl
                        val threads = component.useCaseThreadsProvider.get() as UseCaseThreads
                        result = StillCaptureControl(flashControl, threads)
                    }

                    19 -> result = UsageTracker()
                    // ZSL control needs only the session settings.
                    20 -> {
                        val sessionSettings: SessionSettings = component.sessionSettings()
                        result = ZslControl(sessionSettings)
                    }

                    // Builds the capture handler on the capture compat layer from case 22.
                    21 -> {
                        val compat = component.captureCompatProvider.get() as CaptureCompat
                        val threads = component.useCaseThreadsProvider.get() as UseCaseThreads
                        val requestListener = component.requestListenerProvider.get() as ComboRequestListener
                        result = CaptureHandler(compat, threads, requestListener)
                    }

                    22 -> result = CaptureCompat()
                    23 -> result = CallbackRegistry()
                    // Builds the info bridge from eleven inputs. Among them are the control bundle
                    // from case 25 and the device tracker from case 29.
                    24 -> {
                        val properties = component.cameraPropertiesProvider.get() as CameraProperties
                        val config = component.config
                        val callbackRegistry = component.callbackRegistryProvider.get() as CallbackRegistry
                        val controlBundle = component.controlBundleProvider.get() as ControlBundle
                        val sessionListener = component.sessionListenerProvider.get() as SessionListener
                        val focusMeteringControl = component.focusMeteringControlProvider.get() as FocusMeteringControl
                        val cameraQuirks = component.cameraQuirksProvider.get() as CameraQuirks
                        val stateRegistry = component.cameraStateRegistryProvider.get() as CameraStateRegistry
                        val outputSizesCompat = component.outputSizesCompatProvider.get() as OutputSizesCompat
                        val deviceTracker = component.deviceTrackerProvider.get() as CameraDeviceTracker
                        val stateSource: DeviceStateSource = component.deviceStateSource
                        result = CameraInfoBridge(properties, config, callbackRegistry, controlBundle, sessionListener, focusMeteringControl, cameraQuirks, stateRegistry, outputSizesCompat, deviceTracker, stateSource)
                    }

                    // Groups the ZSL, zoom, torch and exposure controls into one bundle for the
                    // info bridge.
                    25 -> {
                        val zslControl = component.zslControlProvider.get() as ZslControl
                        val zoomControl = component.zoomControlProvider.get() as ZoomControl
                        val torchControl = component.torchControlProvider.get() as TorchControl
                        val exposureControl = component.exposureControlProvider.get() as ExposureControl
                        result = ControlBundle(zslControl, zoomControl, torchControl, exposureControl)
                    }

                    26 -> result = SessionListener()
                    // Pairs the camera id from case 28 with this camera's quirk set.
                    27 -> {
                        val cameraId = component.cameraIdProvider.get() as String
                        val cameraQuirks = component.cameraQuirksProvider.get() as CameraQuirks
                        val quirkSet: QuirkSet = cameraQuirks.quirks()
                        result = CameraQuirkInfo(cameraId, quirkSet)
                    }

                    // Hands back the camera id from the config, which is passed to
                    // Checks.requireProvided before it is returned.
                    28 -> {
                        val config = component.config
                        result = config.cameraId
                        Checks.requireProvided(result)
                    }

                    29 -> {
                        // cameraDevices() is called before a new tracker is created, and its
                        // return value is not used.
                        appComponent.cameraDevices()
                        result = CameraDeviceTracker()
                    }

                    // Builds the surface manager from session and request listeners, quirks,
                    // state, workarounds and metadata.
                    30 -> {
                        val sessionListener = component.sessionListenerProvider.get() as SessionListener
                        val requestListener = component.requestListenerProvider.get() as ComboRequestListener
                        val config = component.config
                        val cameraQuirks = component.cameraQuirksProvider.get() as CameraQuirks
                        val cameraStateAdapter = component.cameraStateAdapterProvider.get() as CameraStateAdapter
                        val workarounds: SessionWorkarounds = component.sessionWorkarounds()
                        val metadata = component.cameraMetadataProvider.get() as CameraMetadata?
                        val bundle = appComponent.bundle
                        val settings = bundle.sixth as UseCaseSettings?
                        val graphModule = bundle.fourth as GraphModule
                        // Unlike case 1, which creates a new GraphModule, this case uses the one
                        // stored in the app bundle's fourth slot.
                        Checks.requireProvided(graphModule)
                        result = UseCaseSurfaceManager(sessionListener, requestListener, config, cameraQuirks, cameraStateAdapter, workarounds, metadata, settings, graphModule)
                    }

                    31 -> {
                        val properties = component.cameraPropertiesProvider.get() as CameraProperties
                        val zoomControl = component.zoomControlProvider.get() as ZoomControl
                        val flashControl = component.flashControlProvider.get() as FlashControl
                        val focusMeteringControl = component.focusMeteringControlProvider.get() as FocusMeteringControl
                        val stillCaptureControl = component.stillCaptureControlProvider.get() as StillCaptureControl
                        val torchControl = component.torchControlProvider.get() as TorchControl
                        val exposureControl = component.exposureControlProvider.get() as ExposureControl
                        val zslControl = component.zslControlProvider.get() as ZslControl
                        val cameraStateAdapter = component.cameraStateAdapterProvider.get() as CameraStateAdapter
                        val captureHandler = component.captureHandlerProvider.get() as CaptureHandler
                        val useCaseManager = component.useCaseManagerProvider.get() as UseCaseManager
                        val threads = component.useCaseThreadsProvider.get() as UseCaseThreads
                        val usageTracker = component.usageTrackerProvider.get() as UsageTracker
                        result = ControlAdapter(properties, zoomControl, flashControl, focusMeteringControl, stillCaptureControl, torchControl, exposureControl, zslControl, cameraStateAdapter, captureHandler, useCaseManager, threads, usageTracker)
                    }

                    else -> throw AssertionError(id)
                }
                // Cases 4 and 9 can leave result null, and that null is handed back as the
                // provided value.
                result
            }

            // Here target is the CameraPipeComponent and extra the ControllerComponent, whose
            // bundle graph case 8 fills before any of these providers run.
            1 -> {
                val pipeComponent = target as CameraPipeComponent
                val controller = extra as ControllerComponent
                // Bundle slots as filled by graph case 8: first graph id, second GraphConfig,
                // third GraphProcessor, fourth StreamGraphImpl, fifth SurfaceTracker, sixth
                // backend.
                val bundle = controller.bundle as ObjectBundle
                val id = index
                val result: Any?
                when (id) {
                    // Builds the Camera2Controller. It draws on the controller scope (case 1), the
                    // status monitor (case 2), the session factory (case 3) and pipe-wide objects.
                    0 -> {
                        val scope = (controller.scopeProvider as ValueProvider).get() as TaskScope
                        val threads = pipeComponent.threadsProvider.get() as Threads
                        val strictMode = pipeComponent.strictModeProvider.get() as StrictModeSettings
                        val graphConfig = bundle.second as GraphConfig
                        Checks.requireProvided(graphConfig)
                        val graphProcessor = bundle.third as GraphProcessor
                        Checks.requireProvided(graphProcessor)
                        val surfaceTracker = bundle.fifth as SurfaceTracker
                        Checks.requireProvided(surfaceTracker)
                        val statusMonitor = (controller.statusMonitorProvider as ValueProvider).get() as CameraStatusMonitor
                        val sessionFactory = (controller.sessionFactoryProvider as ValueProvider).get() as CaptureSessionFactory
                        // When built by graph case 8, controller.parent and target are the same
                        // CameraPipeComponent, so the session settings and the controller read one
                        // component.
                        val parent = controller.parent as CameraPipeComponent
                        val sessionThreads = parent.threadsProvider.get() as Threads
                        val sessionGraphConfig = bundle.second as GraphConfig
                        Checks.requireProvided(sessionGraphConfig)
                        val streamGraphImpl = bundle.fourth as StreamGraphImpl
                        val quirks = parent.quirksProvider.get() as PipeQuirks
                        val sessionStrictMode = parent.strictModeProvider.get() as StrictModeSettings
                        // Session settings reuse the graph config and stream graph from the
                        // bundle, so the session sees the same streams as the controller.
                        val settings = GraphSessionSettings()
                        settings.threads = sessionThreads
                        settings.graphConfig = sessionGraphConfig
                        settings.streamGraph = streamGraphImpl
                        settings.quirks = quirks
                        settings.strictMode = sessionStrictMode
                        val deviceCloser = pipeComponent.deviceCloserProvider.get() as DeviceCloser
                        val surfaceManager = pipeComponent.surfaceManagerProvider.get() as CameraSurfaceManager
                        val graphQuirks = pipeComponent.quirksProvider.get() as PipeQuirks
                        val timeSource = pipeComponent.timeSourceProvider.get() as TimeSource
                        // Graph id and backend are read with nullable casts, so empty slots reach
                        // the controller as null.
                        val graphId = bundle.first as CameraGraphId?
                        val backend = bundle.sixth as CameraBackend?
                        val graphStreams = GraphBundles.streamGraphOf(bundle)
                        val lifetimeManager = pipeComponent.lifetimeManagerProvider.get() as GraphLifetimeManager
                        result = Camera2Controller(scope, threads, strictMode, graphConfig, graphProcessor, surfaceTracker, statusMonitor, sessionFactory, settings, deviceCloser, surfaceManager, graphQuirks, timeSource, graphId, backend, graphStreams, lifetimeManager)
                    }

                    // Builds the controller's coroutine scope from the pipe job, the background
                    // dispatcher and a fixed name.
                    1 -> {
                        val threads = pipeComponent.threadsProvider.get() as Threads
                        val job = pipeComponent.jobProvider.get() as JobHandle
                        // The scope's job element takes the pipe job, and the scope runs on the
                        // background dispatcher under the name "CXCP-Camera2Controller".
                        result = Scopes.create(JobElement(job) + (threads.backgroundDispatcher + NameElement("CXCP-Camera2Controller")))
                    }

                    2 -> {
                        // The monitor receives the camera manager provider itself, not a camera
                        // manager resolved here.
                        val cameraManager: ValueProvider = pipeComponent.cameraManagerProvider
                        val threads = pipeComponent.threadsProvider.get() as Threads
                        val graphConfig = bundle.second as GraphConfig
                        Checks.requireProvided(graphConfig)
                        val job = pipeComponent.jobProvider.get() as JobHandle
                        val cameraId = graphConfig.cameraId
                        result = CameraStatusMonitor(cameraManager, threads, cameraId, job)
                    }

                    // Picks the session factory for the config's session mode and the running API
                    // level. The other providers map as follows: M to case 4, high speed to case
                    // 5, N to case 6, P to case 7, extension to case 8. Example: mode 0 on API 26
                    // goes to androidNProvider, which builds StandardSessionFactory with flag 1.
                    3 -> {
                        val androidMProvider = controller.androidMProvider as CameraComponentProvider
                        val androidMHighSpeedProvider = controller.androidMHighSpeedProvider as CameraComponentProvider
                        val androidNProvider = controller.androidNProvider as CameraComponentProvider
                        val androidPProvider = controller.androidPProvider as CameraComponentProvider
                        val androidExtensionProvider = controller.androidExtensionProvider as CameraComponentProvider
                        val graphConfig = bundle.second as GraphConfig
                        Checks.requireProvided(graphConfig)
                        val sessionMode = graphConfig.sessionMode
                        // The order of these checks matters. Session mode 2 is tested before the
                        // API level, so on API 28+ it never falls through to androidPProvider. On
                        // API 28+ every other mode, including 1, goes to androidPProvider. Mode 1
                        // reaches androidMHighSpeedProvider only below API 28. Other modes below API 28
                        // go to androidNProvider from API 24 and to androidMProvider below it.
                        if (sessionMode == 2) {
                            // Extension mode below API 31 throws IllegalStateException instead of
                            // picking a factory.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                                throw IllegalStateException("Cannot use Extension sessions below Android S")
                            }
                            result = androidExtensionProvider.get() as CaptureSessionFactory
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            result = androidPProvider.get() as CaptureSessionFactory
                        } else if (sessionMode == 1) {
                            result = androidMHighSpeedProvider.get() as CaptureSessionFactory
                        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            result = androidMProvider.get() as CaptureSessionFactory
                        } else {
                            result = androidNProvider.get() as CaptureSessionFactory
                        }
                    }

                    // Session factory for API levels below 24. It differs from case 6 only in the
                    // last argument, 0 here.
                    4 -> {
                        val threads = pipeComponent.threadsProvider.get() as Threads
                        val streamGraph = GraphBundles.streamGraphOf(bundle)
                        val graphConfig = bundle.second as GraphConfig
                        Checks.requireProvided(graphConfig)
                        // The final argument is the only thing that sets this M-level factory
                        // apart from the N-level one built in case 6.
                        result = StandardSessionFactory(threads, streamGraph, graphConfig, 0)
                    }

                    // High-speed sessions need only the stream graph and threads, with no graph
                    // config.
                    5 -> {
                        val streamGraph = GraphBundles.streamGraphOf(bundle)
                        val threads = pipeComponent.threadsProvider.get() as Threads
                        result = HighSpeedSessionFactory(streamGraph, threads)
                    }

                    // N-level factory, the same as case 4 except for flag 1.
                    6 -> {
                        val threads = pipeComponent.threadsProvider.get() as Threads
                        val streamGraph = GraphBundles.streamGraphOf(bundle)
                        val graphConfig = bundle.second as GraphConfig
                        Checks.requireProvided(graphConfig)
                        result = StandardSessionFactory(threads, streamGraph, graphConfig, 1)
                    }

                    // Factory used from API 28 onward for every mode except 2.
                    7 -> {
                        val threads = pipeComponent.threadsProvider.get() as Threads
                        val graphConfig = bundle.second as GraphConfig
                        Checks.requireProvided(graphConfig)
                        val streamGraph = GraphBundles.streamGraphOf(bundle)
                        result = OutputConfigSessionFactory(threads, graphConfig, streamGraph)
                    }

                    // Extension factory. It needs extension support and strict mode settings as
                    // well as the usual threads, config and streams.
                    8 -> {
                        val threads = pipeComponent.threadsProvider.get() as Threads
                        val graphConfig = bundle.second as GraphConfig
                        Checks.requireProvided(graphConfig)
                        val streamGraph = GraphBundles.streamGraphOf(bundle)
                        val extensionSupport = pipeComponent.extensionSupportProvider.get() as ExtensionSupport
                        val strictMode = pipeComponent.strictModeProvider.get() as StrictModeSettings
                        result = ExtensionSessionFactory(threads, graphConfig, streamGraph, extensionSupport, strictMode)
                    }

                    else -> throw AssertionError(id)
                }
                // Every index from 0 to 8 assigns result, and any other index throws
                // AssertionError.
                result
            }

            else -> {
                // Serves the graph component. extra is the GraphComponent, and where used, target
                // is the CameraPipeComponent.
                val result: Any?
                when (this.index) {
                    // Assembles the camera graph from processor, streams, surfaces, controller,
                    // frame handling, task runners, scope and 3A controller.
                    0 -> {
                        val graph = extra as GraphComponent
                        val graphConfig = graph.module.graphConfig
                        Checks.requireProvided(graphConfig)
                        val metadata = graph.metadataProvider.get() as CameraMetadata?
                        val graphProcessor = graph.graphProcessorProvider.get() as GraphProcessor
                        val graphListener = graph.graphProcessorProvider.get() as GraphProcessor
                        val streamGraph = graph.streamGraphProvider.get() as StreamGraphImpl
                        val surfaceTracker = graph.surfaceTrackerProvider.get() as SurfaceTracker
                        // Resolving the controller provider can run case 8, which creates the
                        // Camera2Controller and registers it with the backend.
                        val camera2Controller = graph.controllerProvider.get() as Camera2Controller
                        val frameDistributor = graph.frameDistributorProvider.get() as FrameDistributor
                        val frameCaptureQueue = graph.frameCaptureQueueProvider.get() as FrameCaptureQueue
                        val requestProcessorSupport = (target as CameraPipeComponent).requestProcessorSupportProvider.get() as RequestProcessorSupport
                        val graphId = graph.module.graphId
                        val taskRunner = graph.taskRunnerProvider.get() as GraphTaskRunner
                        val eventRunner = graph.eventRunnerProvider.get() as GraphEventRunner
                        val taskQueue = graph.taskQueueProvider.get() as GraphTaskQueue
                        val scope = graph.scopeProvider.get() as TaskScope
                        val controller3A = graph.controller3AProvider.get() as Controller3A
                        result = CameraGraphImpl(graphConfig, metadata, graphProcessor, graphListener, streamGraph, surfaceTracker, camera2Controller, frameDistributor, frameCaptureQueue, requestProcessorSupport, graphId, taskRunner, eventRunner, taskQueue, scope, controller3A)
                    }

                    // Metadata comes from the graph's backend, through awaitMetadata for the
                    // camera id in the graph config.
                    1 -> {
                        val graph = extra as GraphComponent
                        val graphConfig = graph.module.graphConfig
                        Checks.requireProvided(graphConfig)
                        val backend = graph.backendProvider.get() as CameraBackend
                        val cameraId = graphConfig.cameraId
                        // The metadata source is read from the graph's backend provider (case 2),
                        // so the default backend determines where metadata is fetched.
                        result = backend.metadataSource.awaitMetadata(cameraId)
                    }

                    // Chooses the backend for the graph.
                    2 -> {
                        val graph = extra as GraphComponent
                        val backends = (target as CameraPipeComponent).backendsProvider.get() as CameraBackends
                        val graphConfig = graph.module.graphConfig
                        Checks.requireProvided(graphConfig)
                        val cameraContext = (target as CameraPipeComponent).cameraContextProvider.get() as CameraContext
                        // The backend is always the default backend, whatever the graph config
                        // holds.
                        result = backends.defaultBackend
                        Checks.requireProvided(result)
                    }

                    // Builds the graph processor with the listener list from case 5 and the pipe's
                    // quirks.
                    3 -> {
                        val graph = extra as GraphComponent
                        val threads = (target as CameraPipeComponent).threadsProvider.get() as Threads
                        val module = graph.module
                        val graphId = module.graphId
                        val graphConfig = module.graphConfig
                        Checks.requireProvided(graphConfig)
                        val listener3A = graph.listener3AProvider.get() as Listener3A
                        // The listener list arrives untyped from case 5 and is passed on as a
                        // List<*>.
                        val listeners = graph.listenersProvider.get() as List<*>
                        val quirks = (target as CameraPipeComponent).quirksProvider.get() as PipeQuirks
                        result = GraphProcessor(threads, graphId, graphConfig, listener3A, listeners, quirks)
                    }

                    // Listener3A is created on each call, as are FrameCaptureQueue (case 10),
                    // GraphTaskQueue (case 13) and GraphState3A (case 17).
                    4 -> result = Listener3A()
                    5 -> {
                        val graph = extra as GraphComponent
                        val graphConfig = graph.module.graphConfig
                        Checks.requireProvided(graphConfig)
                        val listener3A = graph.listener3AProvider.get() as Listener3A
                        val frameDistributor = graph.frameDistributorProvider.get() as FrameDistributor
                        // Order is fixed: the 3A listener comes first, then the frame distributor,
                        // then the config's default listeners. Example: two default listeners give
                        // a list of four.
                        val listeners = mutableListOf<FrameListener>(listener3A)
                        listeners.add(frameDistributor)
                        // A new list is built on each call, so later changes to it do not alter
                        // graphConfig.defaultListeners.
                        listeners.addAll(graphConfig.defaultListeners)
                        result = listeners
                    }

                    6 -> {
                        val graph = extra as GraphComponent
                        val streamGraph = graph.streamGraphProvider.get() as StreamGraphImpl
                        val frameCaptureQueue = graph.frameCaptureQueueProvider.get() as FrameCaptureQueue
                        val metadata = graph.metadataProvider.get() as CameraMetadata?
                        val clockOffsets = graph.clockOffsetsProvider.get() as SystemClockOffsets
                        // Whether the sensor timestamps are realtime decides how FrameDistributor
                        // is configured.
                        val key = CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE
                        // A missing timestamp source counts as not realtime. Only
                        // SENSOR_INFO_TIMESTAMP_SOURCE_REALTIME sets realtimeSource. Metadata
                        // must be non-null here, or the cast fails.
                        val timestampSource = (metadata as Camera2CameraMetadata).get(key) as Int?
                        val realtimeSource = timestampSource != null && timestampSource == CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE_REALTIME
                        result = FrameDistributor(streamGraph, frameCaptureQueue, realtimeSource)
                    }

                    // Builds the stream graph from metadata, config, a new ImageReaderImageSources
                    // and the graph's controller holder.
                    7 -> {
                        val graph = extra as GraphComponent
                        val metadata = graph.metadataProvider.get() as CameraMetadata?
                        val graphConfig = graph.module.graphConfig
                        Checks.requireProvided(graphConfig)
                        val pipeComponent = target as CameraPipeComponent
                        val threads = pipeComponent.threadsProvider.get() as Threads
                        val configHolder = pipeComponent.configHolder
                        val pipeConfig = configHolder.contents as CameraPipeConfig
                        // A new image source set is created on each call.
                        val imageSources = ImageReaderImageSources()
                        val sourcesPipeConfig = configHolder.contents as CameraPipeConfig
                        val controllerHolder = graph.controllerHolder
                        result = StreamGraphImpl(metadata, graphConfig, imageSources, controllerHolder)
                    }

                    // Builds a controller component for this graph, creates its Camera2Controller
                    // and registers it as active on the backend.
                    8 -> {
                        val graph = extra as GraphComponent
                        val module = graph.module
                        val graphId = module.graphId
                        val graphConfig = module.graphConfig
                        Checks.requireProvided(graphConfig)
                        val backend = graph.backendProvider.get() as CameraBackend
                        val cameraContext = (target as CameraPipeComponent).cameraContextProvider.get() as CameraContext
                        val graphProcessor = graph.graphProcessorProvider.get() as GraphProcessor
                        val streamGraph = graph.streamGraphProvider.get() as StreamGraph
                        val surfaceTracker = graph.surfaceTrackerProvider.get() as SurfaceTracker
                        // The controller's parent component comes from the backend's component
                        // holder, not from this provider's target.
                        val holder: ComponentHolder = backend.componentHolder
                        val streamGraphImpl = streamGraph as StreamGraphImpl
                        // The bundle must be filled before the providers below run, because every
                        // variant-1 case reads its slots through controller.bundle.
                        val bundle = ObjectBundle()
                        bundle.first = graphId
                        bundle.second = graphConfig
                        bundle.third = graphProcessor
                        bundle.fourth = streamGraphImpl
                        bundle.fifth = surfaceTracker
                        bundle.sixth = backend
                        // The parent is passed both as controller.parent and as each provider's
                        // target, which makes the two the same object inside variant 1.
                        val parent = holder.component as CameraPipeComponent
                        val controller = ControllerComponent()
                        controller.parent = parent
                        controller.bundle = bundle
                        // Provider arguments are (index, variant, target, extra), so (1, 1, ...)
                        // serves the scope binding of the controller branch.
                        controller.scopeProvider = CachingProvider.wrap(CameraComponentProvider(1, 1, parent, controller))
                        controller.statusMonitorProvider = CachingProvider.wrap(CameraComponentProvider(2, 1, parent, controller))
                        // The five per-API session factory providers are left unwrapped and are
                        // called only from case 3 when it picks one.
                        controller.androidMProvider = CameraComponentProvider(4, 1, parent, controller)
                        controller.androidMHighSpeedProvider = CameraComponentProvider(5, 1, parent, controller)
                        controller.androidNProvider = CameraComponentProvider(6, 1, parent, controller)
                        controller.androidPProvider = CameraComponentProvider(7, 1, parent, controller)
                        controller.androidExtensionProvider = CameraComponentProvider(8, 1, parent, controller)
                        // The session factory and controller providers are wrapped like the scope
                        // and status monitor. Case 3 therefore runs through the wrapper whenever
                        // the controller asks for its factory.
                        controller.sessionFactoryProvider = CachingProvider.wrap(CameraComponentProvider(3, 1, parent, controller))
                        controller.controllerProvider = CachingProvider.wrap(CameraComponentProvider(0, 1, parent, controller))
                        // The controller is created here, during this call, rather than when first
                        // used elsewhere.
                        val created = (controller.controllerProvider as ValueProvider).get() as Camera2Controller
                        result = created
                        // Adding to activeGraphs is done while holding backend.lock.
                        synchronized(backend.lock) {
                            backend.activeGraphs.add(created)
                        }
                        Checks.requireProvided(created)
                    }

                    // Surface tracking uses the stream graph's surface states and the pipe's
                    // surface manager.
                    9 -> {
                        val graph = extra as GraphComponent
                        val streamGraph = graph.streamGraphProvider.get() as StreamGraphImpl
                        val controllerHolder = graph.controllerHolder
                        val surfaceManager = (target as CameraPipeComponent).surfaceManagerProvider.get() as CameraSurfaceManager
                        val surfaceStates: SurfaceStates = streamGraph.surfaceStates
                        result = SurfaceTracker(streamGraph, controllerHolder, surfaceManager, surfaceStates)
                    }

                    // Frame capture queue has no dependencies.
                    10 -> result = FrameCaptureQueue()
                    11 -> {
                        // Offset between the realtime and monotonic clocks, taken from the tightest of three samples.
                        var bestSpread = Long.MAX_VALUE
                        var bestReadCost = Long.MAX_VALUE
                        for (attempt in 0 until 3) {
                            val before = SystemClock.elapsedRealtimeNanos()
                            System.currentTimeMillis()
                            val readCost = SystemClock.elapsedRealtimeNanos() - before
                            if (readCost < bestReadCost) {
                                bestReadCost = readCost
                            }
                        }
                        // Offset is what must be added to a System.nanoTime reading to get
                        // elapsedRealtimeNanos. It stays 0 only if no sample beats Long.MAX_VALUE.
                        var offset = 0L
                        // Each sample brackets one realtime read between two nanoTime reads. The
                        // sample with the smallest bracket bounds the error most tightly.
                        for (attempt in 0 until 3) {
                            val nanoTime = System.nanoTime()
                            val realtime = SystemClock.elapsedRealtimeNanos()
                            val nanoTimeAfter = System.nanoTime()
                            val spread = nanoTimeAfter - nanoTime
                            if (spread < bestSpread) {
                                // Realtime is compared with the midpoint of the bracket. Example:
                                // nanoTime 1000, realtime 5000, nanoTimeAfter 1020 gives a spread
                                // of 20 and an offset of 3990. Ties keep the earlier sample,
                                // because the comparison is strict.
                                offset = realtime - (nanoTime + nanoTimeAfter) / 2
                                bestSpread = spread
                            }
                        }
                        // The offset is measured once on each call of this binding, so two calls
                        // can give slightly different values.
                        result = SystemClockOffsets(offset)
                    }

                    // The task runner and event runner (case 15) share the same queue, processor
                    // and scope providers.
                    12 -> {
                        val graph = extra as GraphComponent
                        val taskQueue = graph.taskQueueProvider.get() as GraphTaskQueue
                        val graphProcessor = graph.graphProcessorProvider.get() as GraphProcessor
                        val scope = graph.scopeProvider.get() as TaskScope
                        result = GraphTaskRunner(taskQueue, graphProcessor, scope)
                    }

                    13 -> result = GraphTaskQueue()
                    // Graph scope, a child of the pipe job, runs on the background dispatcher
                    // under the name "CXCP-Graph".
                    14 -> {
                        val threads = (target as CameraPipeComponent).threadsProvider.get() as Threads
                        val job = (target as CameraPipeComponent).jobProvider.get() as JobHandle
                        result = Scopes.create(JobElement(job) + (threads.backgroundDispatcher + NameElement("CXCP-Graph")))
                    }

                    // Event runner built from the same three inputs as the task runner in case 12.
                    15 -> {
                        val graph = extra as GraphComponent
                        val taskQueue = graph.taskQueueProvider.get() as GraphTaskQueue
                        val graphProcessor = graph.graphProcessorProvider.get() as GraphProcessor
                        val scope = graph.scopeProvider.get() as TaskScope
                        result = GraphEventRunner(taskQueue, graphProcessor, scope)
                    }

                    // Builds the 3A controller from processor, metadata, 3A state and the 3A
                    // listener.
                    16 -> {
                        val graph = extra as GraphComponent
                        val graphProcessor = graph.graphProcessorProvider.get() as GraphProcessor
                        val metadata = graph.metadataProvider.get() as CameraMetadata?
                        val state3A = graph.state3AProvider.get() as GraphState3A
                        val listener3A = graph.listener3AProvider.get() as Listener3A
                        result = Controller3A(graphProcessor, metadata, state3A, listener3A)
                    }

                    // Any index above 17 throws AssertionError with the index.
                    17 -> result = GraphState3A()
                    else -> throw AssertionError(index)
                }
                result
            }
        }
    }

    /**
     * Appends one key/descriptor pair to the flat array in target: the key at slot 2n and the
     * descriptor at 2n+1, where n is the current count. Keys are not checked, so a repeated key
     * adds a second pair.
     */
    fun put(key: String, descriptor: Descriptor) {
        val needed = this.index + 1
        val entries = this.target as Array<Any?>
        val length = entries.size
        // The array needs two slots per pair, counting the one being added. Example: 4 stored
        // pairs need 10 slots for the fifth.
        val requiredSize = needed + needed
        if (requiredSize > length) {
            // With the default 8 slots, the fifth put calls Capacity.grow(8, 10), and
            // Arrays.copyOf keeps the existing pairs.
            this.target = Arrays.copyOf(entries, Capacity.grow(length, requiredSize))
        }
        val grown = this.target as Array<Any?>
        val count = this.index
        val position = count + count
        // The array is read again from target, because the line above may have replaced it.
        grown[position] = key
        grown[position + 1] = descriptor
        // The count rises only after both slots are written.
        this.index = count + 1
    }

    // Format 0 writes JSON, any other value the binary encoding.
    override fun serialize(format: Int): ByteArray {
        // The serializer role needs a LogEventBuilder in target and a ControllerComponent in
        // extra, as set by the event constructor.
        val builder = target as LogEventBuilder
        (extra as ControllerComponent).androidNProvider = 1 == (format xor 1)
        val options = extra as ControllerComponent
        options.androidMProvider = false
        builder.options = EventOptions(options)
        // The encoder registry is set up before it is used, even though the constructor also did
        // so.
        EventEncoderRegistry.ensureInitialized()
        val registry = EventEncoderRegistry.INSTANCE
        // JSON path: a new LogEvent from the builder is written through encoders configured from
        // the registry.
        if (format == 0) {
            val event = LogEvent(builder)
            val config = JsonEncoderConfig()
            registry.configure(config)
            // Null values are configured to be ignored by the JSON writer.
            config.ignoreNullValues = true
            val writer = StringWriter()
            try {
                val jsonWriter = JsonValueWriter(writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues)
                jsonWriter.add(event)
                jsonWriter.close()
                jsonWriter.jsonWriter.flush()
            } catch (e: IOException) {
                // Whatever was written before the failure is returned.
            }
            try {
                // The JSON text is turned into UTF-8 bytes. An encoding exception is rethrown as
                // UnsupportedOperationException.
                return writer.toString().toByteArray(charset("utf-8"))
            } catch (e: UnsupportedEncodingException) {
                // Unlike the IOException above, this failure is not swallowed.
                throw UnsupportedOperationException("Failed to covert logging to UTF-8 byte array", e)
            }
        }
        // Binary path, taken for any format other than 0.
        val event = LogEvent(builder)
        val encoderBuilder = ProtoEncoderBuilder(0)
        registry.configure(encoderBuilder)
        // The encoder maps are copied into new HashMaps, so the output context gets maps of its
        // own.
        val objectEncoders = HashMap(encoderBuilder.objectEncoders)
        val valueEncoders = HashMap(encoderBuilder.valueEncoders)
        val fallbackEncoder = encoderBuilder.fallbackEncoder as FallbackEncoder
        val stream = ByteArrayOutputStream()
        try {
            val outputContext = ProtoOutputContext(stream, objectEncoders, valueEncoders, fallbackEncoder)
            // Only the LogEvent encoder is looked up. Without it, EncodingException is thrown.
            val encoder: Encoder? = objectEncoders[LogEvent::class.java] as ObjectEncoder?
            if (encoder == null) {
                throw EncodingException("No encoder for " + LogEvent::class.java.toString())
            }
            encoder.encode(event, outputContext)
        } catch (e: IOException) {
            // Whatever was written before the failure is returned.
        }
        // Returns the bytes written so far, which may be a partial or empty event after an
        // IOException.
        return stream.toByteArray()
    }

    /**
     * Generic constructor used by the providers. Its argument order is index, then variant, then
     * target and extra. Example: (3, 1, parent, controller) is the session factory binding.
     */
    constructor(index: Int, variant: Int, target: Any?, extra: Any?) {
        this.variant = variant
        this.target = target
        this.extra = extra
        this.index = index
    }

    /**
     * Logger constructor. It builds a bracketed prefix from the labels, checks the tag length and
     * records the lowest loggable level for the tag.
     */
    constructor(tag: String, labels: Array<String>) {
        variant = 4
        val length = labels.size
        val prefix: String
        // No labels give an empty prefix, so messages are logged without brackets.
        if (length == 0) {
            prefix = ""
        } else {
            val builder = StringBuilder()
            builder.append('[')
            for (position in 0 until length) {
                val label = labels[position]
                // After '[' the builder's length is 1, so a comma goes before every label except
                // the first. Example: "cam","0" becomes "[cam,0] ". An empty first label leaves
                // the length at 1, so "","b" becomes "[b] ".
                if (builder.length > 1) {
                    builder.append(",")
                }
                builder.append(label)
            }
            // The prefix ends with a space, so the message text follows it directly.
            prefix = builder.append("] ").toString()
        }
        extra = prefix
        this.target = tag
        // Tags longer than 23 characters are rejected with IllegalArgumentException after the
        // prefix and tag are stored.
        if (tag.length > 23) {
            throw IllegalArgumentException(String.format("tag \"%s\" is longer than the %d character maximum", tag, 23))
        }
        // Lowest level that is enabled for this tag, one above Log.ASSERT when none is.
        var level = Log.VERBOSE
        // Levels run from Log.VERBOSE to Log.ASSERT. This is checked once, at
        // construction, so later changes to the tag's log level are not seen.
        while (level <= Log.ASSERT && !Log.isLoggable(this.target as String, level)) {
            // Example: if the tag is loggable from INFO (4) upward, the loop stops at 4, so
            // debug's check against DEBUG (3) fails. If no level is loggable, the loop ends at 8.
            level++
        }
        // Example: with VERBOSE enabled for the tag, index is 2 and debug calls pass the DEBUG
        // check.
        index = level
    }

    /**
     * Serializer constructor: keeps the builder in target and a new ControllerComponent in extra
     * for serialize to use as options.
     */
    constructor(builder: LogEventBuilder, index: Int) {
        variant = 6
        // Each serializer gets its own options object.
        extra = ControllerComponent()
        this.target = builder
        EventEncoderRegistry.ensureInitialized()
        this.index = index
    }

    /**
     * Content-sensitivity constructor: stores the A_2 in target, the view id in index and the
     * holder in extra.
     */
    constructor(viewId: Int, activity: A_2, holder: Holder) {
        variant = 3
        this.target = activity
        this.index = viewId
        this.extra = holder
        // The holder's value points to this instance, making it reachable through the holder.
        holder.value = this
    }

    /**
     * Image-view constructor. extra stays null, so applyImageTint only runs the drawable fix until
     * a TintInfo is assigned to extra.
     */
    constructor(view: ImageView) {
        variant = 7
        index = 0
        this.target = view
    }
}
