/*
 * Routes many unrelated callback interfaces through one object: the integer kind picks the
 * behaviour and the untyped delegate holds the state that kind needs. Constructors set kind and
 * delegate together. Each override casts delegate to the type its kind expects, so calling a
 * method on an adapter built for another kind throws. The larger paths are: reconciling the camera
 * list on each presence update with rollback on failure, checking which use cases a feature needs,
 * a recursive search for the highest-priority supported feature group, and wiring a runtime
 * component's providers.
 */
package app.camera

import android.content.Context
import android.os.Parcel
import android.util.Log
import android.util.SparseIntArray
import android.view.View
import android.widget.TextView

import async.ListenableResult

import auth.AuthApi
import auth.AuthClient
import auth.AuthRequest
import auth.AuthResultCallback
import auth.AuthServiceProxy

import camera.CameraDetails
import camera.CameraListListener
import camera.CameraPresenceTracker
import camera.CameraSettings
import camera.ConfigProvider

import collectors.ForwardingCollector

import concurrent.AsyncTransform
import concurrent.FutureHelpers
import concurrent.ResultCallback

import coroutines.SuspendCallback

import engine.DartRunner
import engine.MessageDispatcher

import errors.CameraUnavailableError

import executors.DeferredTask

import factories.KindFactory

import feature.GroupableFeature

import featuregroup.FeatureSet
import featuregroup.UseCaseKind

import featurekind.FeatureKind
import featurekind.StabilizationFeature

import flow.Collector
import flow.Source

import functions.ValueConsumer

import futures.RefreshResolver

import inject.CachedProvider
import inject.Factory
import inject.ValueFactory

import messaging.ChannelOptions
import messaging.JsonCodec
import messaging.MessageChannel
import messaging.MessageHandler
import messaging.Messenger
import messaging.ReplyCallback
import messaging.StandardCodec

import parcels.ParcelWriter

import plugins.CallHandler
import plugins.MethodResult

import queues.QueueHandle

import recycler.BoundsCallback
import recycler.ItemLayoutManager
import recycler.ItemLayoutParams

import remote.ClientCall

import resolution.MissingUseCase
import resolution.ResolutionResult
import resolution.Resolved
import resolution.Unsupported

import runtime.ExecutorFactory
import runtime.RuntimeComponent

import scheduling.SchedulerFactory

import session.SessionSettings

import shared.CompositeAdapter

import stabilization.StabilizationMode

import store.Registry

import supply.ValueProvider

import support.AlgorithmEngines
import support.AlgorithmProvider
import support.MultiHandler

import suspension.SuspendMarker

import tasks.ResultSource

import text.TextViewHelper

import transforms.Transform

import upload.EventUploader

import usecase.AnalysisUseCase
import usecase.CameraKey
import usecase.CameraUseCase
import usecase.CaptureUseCase
import usecase.CloseableResource
import usecase.PreviewUseCase
import usecase.SessionRequest

import util.CallbackFutures
import util.CameraKeys
import util.FeatureChecks
import util.Logging
import util.UseCaseTypes

import values.ValueSupplier

import java.nio.ByteBuffer
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.HashMap

import javax.crypto.NoSuchPaddingException

/**
 * Multi-purpose adapter; [kind] selects which behaviour each implemented callback uses.
 */
class HostAdapter(
    @JvmField val kind: Int,
    @JvmField var delegate: Any?,
) : ConfigProvider, Source, Factory, ValueSupplier, Messenger, ResultCallback, AlgorithmProvider, AsyncTransform,
    BoundsCallback, ClientCall {
    companion object {
        /**
         * Volatile, so a value written by one thread is seen by readers on other threads.
         */
        @JvmField
        @Volatile
        var instance: HostAdapter? = null

        /**
         * Counts the batches needed for itemCount items of batchSize each, which for a positive
         * batchSize is the ceiling of itemCount/batchSize. E.g. 7 items of size 3: batches close
         * after items 3 and 6, the 7th leaves a count of 1, so the result is 3. Zero items give 0.
         */
        @JvmStatic
        fun countBatches(itemCount: Int, batchSize: Int): Int {
            var batches = 0
            var currentBatchCount = 0
            for (i in 0 until itemCount) {
                // Each item joins the open batch, and reaching batchSize closes it and resets the
                // count to zero.
                currentBatchCount++
                if (currentBatchCount == batchSize) {
                    batches++
                    currentBatchCount = 0
                } else if (currentBatchCount > batchSize) {
                    batches++
                    currentBatchCount = 1
                }
            }
            // A partly filled final batch still counts as one batch.
            val leftovers = currentBatchCount > 0
            return if (leftovers) batches + 1 else batches
        }

        /**
         * Returns the use case(s) [feature] needs when none of them is in [list], otherwise null.
         */
        @JvmStatic
        fun buildConflictInfo(feature: GroupableFeature, list: List<CameraUseCase>): MissingUseCase? {
            // Each flag records whether the list holds a use case able to carry that kind of
            // stream. Video capture is detected through UseCaseTypes rather than a type test.
            val hasImageSurface = list.any { it is CaptureUseCase }
            val hasPreviewOrVideo =
                list.any { it is PreviewUseCase || UseCaseTypes.isVideoCapture(it) }
            val hasRecording = list.any { UseCaseTypes.isVideoCapture(it) }
            val hasStandardStream =
                list.any { it is PreviewUseCase || it is AnalysisUseCase || UseCaseTypes.isVideoCapture(it) }

            // Null means a use case the feature needs is present. Otherwise the names list
            // alternatives, any one of which would satisfy the feature; e.g. DYNAMIC_RANGE with
            // only an AnalysisUseCase yields PREVIEW joined with VIDEO_CAPTURE by " or ".
            return when (feature.featureKind()) {
                FeatureKind.IMAGE_FORMAT -> {
                    if (hasImageSurface) return null
                    val conflictingName = UseCaseKind.IMAGE_CAPTURE.toString()
                    MissingUseCase(conflictingName, feature)
                }

                // The cast assumes every VIDEO_STABILIZATION feature is a StabilizationFeature.
                // Only modes ON and PREVIEW depend on use cases; any other mode returns null
                // without a check.
                FeatureKind.VIDEO_STABILIZATION -> when ((feature as StabilizationFeature).mode) {
                    StabilizationMode.ON -> {
                        if (hasRecording) return null
                        MissingUseCase(
                            UseCaseKind.VIDEO_CAPTURE.toString(),
                            feature
                        )
                    }

                    // Preview stabilization is met by any preview, image analysis or video capture
                    // use case.
                    StabilizationMode.PREVIEW -> {
                        if (hasStandardStream) return null
                        val conflictingNames = listOf(
                            UseCaseKind.PREVIEW,
                            UseCaseKind.VIDEO_CAPTURE,
                            UseCaseKind.IMAGE_ANALYSIS
                        ).joinToString(" or ")

                        MissingUseCase(conflictingNames, feature)
                    }

                    else -> null
                }

                // Unlike FPS_RANGE, an analysis use case does not satisfy dynamic range.
                FeatureKind.DYNAMIC_RANGE -> {
                    if (hasPreviewOrVideo) return null
                    val conflictingNames =
                        listOf(UseCaseKind.PREVIEW, UseCaseKind.VIDEO_CAPTURE).joinToString(" or ")

                    MissingUseCase(conflictingNames, feature)
                }

                FeatureKind.FPS_RANGE -> {
                    if (hasStandardStream) return null
                    val conflictingNames = listOf(
                        UseCaseKind.PREVIEW,
                        UseCaseKind.VIDEO_CAPTURE,
                        UseCaseKind.IMAGE_ANALYSIS
                    ).joinToString(" or ")

                    MissingUseCase(conflictingNames, feature)
                }

                // Needs a video capture use case, the same as stabilization mode ON.
                FeatureKind.RECORDING_QUALITY -> {
                    if (hasRecording) return null
                    MissingUseCase(
                        UseCaseKind.VIDEO_CAPTURE.toString(),
                        feature
                    )
                }
            }
        }
    }
    /**
     * Builds a fresh default delegate for the kind: a list for kind 1 (filled by addContribution),
     * no delegate for 2, a Registry for 7, a SparseIntArray for 26 and a HashMap for any other
     * kind.
     */
    constructor(kind: Int) : this(kind, null) {
        delegate = when (kind) {
            1 -> ArrayList<Any?>(9)
            2 -> null
            7 -> Registry()
            26 -> SparseIntArray()
            else -> HashMap<Any?, Any?>()
        }
    }
    constructor(config: CameraSettings) : this(3, config)
    /**
     * Kind 22 installs a handler that receives this adapter on a spellcheck channel and keeps no
     * delegate. Any other kind stores the navigation channel as delegate before setting its
     * handler.
     */
    constructor(runner: DartRunner, kind: Int) : this(kind, null) {
        when (kind) {
            22 -> {
                val handler = CallHandler(9, this)
                MessageChannel(runner, "flutter/spellcheck", StandardCodec.instance).setHandler(handler)
            }
            else -> {
                val handler = MultiHandler(19)
                val channel = MessageChannel(runner, "flutter/navigation", ChannelOptions.instance)
                delegate = channel
                channel.setHandler(handler)
            }
        }
    }
    /**
     * Kind 20 keeps a key-event channel built over messenger with the JSON codec.
     */
    constructor(messenger: Messenger) : this(
        20,
        com.google.firebase.messaging.v_2(messenger, "flutter/keyevent", JsonCodec.instance, null)
    )
    constructor(view: TextView) : this(13, TextViewHelper(view))
    constructor(config: SessionSettings) : this(6, config)
    constructor(cameraInfo: CameraDetails) : this(17, cameraInfo)
    /**
     * Only the request is kept as delegate; api is not stored.
     */
    constructor(api: AuthApi, request: AuthRequest) : this(28, request)
    /**
     * Bounds are measured vertically. Parent start is the top padding, and parent end is height
     * minus bottom padding, so height 800 with bottom padding 16 gives 784.
     */
    override fun getParentStart(): Int {
        return (delegate as ItemLayoutManager).getPaddingTop()
    }
    override fun getConfig(): CameraSettings = delegate as CameraSettings
    override fun setMessageHandlerOnQueue(channel: String, handler: MessageHandler?, queue: QueueHandle?) {
        (delegate as MessageDispatcher).setMessageHandlerOnQueue(channel, handler, queue)
    }
    /**
     * Reads a Context from the provider and returns its package name. A null name throws rather
     * than returning null from a non-null provider.
     */
    override fun get(): Any {
        val packageName = ((delegate as ValueProvider).get() as Context).packageName
        return packageName ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }
    /**
     * Sends the stored AuthRequest to the auth service. The parcel carries the proxy's interface
     * token, then a binder that completes the ResultSource, then the request, in that order, and
     * is handed to the proxy.
     */
    override fun accept(client: Any?, completion: Any?) {
        val authClient = client as AuthClient
        val callback = completion as ResultSource
        val binder = AuthResultCallback(callback, 0)
        val proxy = authClient.q() as AuthServiceProxy
        val request = delegate as AuthRequest
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(proxy.h)
        parcel.writeStrongBinder(binder)
        ParcelWriter.writeParcelable(parcel, request)
        proxy.b(parcel, 1)
    }
    /**
     * Only kind 14 reacts to failure, by closing its resource; other kinds ignore it.
     */
    override fun onFailure(t: Throwable) {
        when (kind) {
            14 -> (delegate as CloseableResource).close()
            else -> return
        }
    }
    override fun getChildAt(index: Int): View {
        return (delegate as ItemLayoutManager).getChildAt(index)
    }
    /**
     * Child start subtracts the top decoration inset and top margin from the view's top: top 100,
     * inset 4 and margin 8 give 88.
     */
    override fun getChildStart(view: View): Int {
        val layoutParams = view.layoutParams as ItemLayoutParams
        return view.top - layoutParams.decorInsets.top - layoutParams.topMargin
    }
    override fun getParentEnd(): Int {
        val manager = delegate as ItemLayoutManager
        return manager.height - manager.getPaddingBottom()
    }
    /**
     * Mirror of getChildStart: bottom plus the bottom inset and margin, e.g. 300 + 4 + 8 = 312.
     */
    override fun getChildEnd(view: View): Int {
        val layoutParams = view.layoutParams as ItemLayoutParams
        return view.bottom + layoutParams.decorInsets.bottom + layoutParams.bottomMargin
    }
    /**
     * A send with no reply callback.
     */
    override fun send(channel: String, message: ByteBuffer?) {
        (delegate as MessageDispatcher).sendWithReply(channel, message, null)
    }
    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun getInstance(name: String): Any? {
        return (delegate as AlgorithmEngines).createInstance(name, null)
    }
    override fun makeBackgroundTaskQueue(options: ChannelOptions): QueueHandle {
        return (delegate as MessageDispatcher).makeBackgroundTaskQueue(options)
    }
    /**
     * Same as setMessageHandlerOnQueue with a null queue.
     */
    override fun setMessageHandler(channel: String, handler: MessageHandler?) {
        (delegate as MessageDispatcher).setMessageHandlerOnQueue(channel, handler, null)
    }
    override fun sendWithReply(channel: String, message: ByteBuffer?, reply: ReplyCallback?) {
        (delegate as MessageDispatcher).sendWithReply(channel, message, reply)
    }
    /**
     * Kind 18 reconciles camera presence from an observed list of camera keys; other kinds pass
     * the value to a ValueConsumer.
     */
    fun onNext(value: Any?) {
        when (kind) {
            18 -> {
                val iterable = value as List<CameraKey>?
                if (!(delegate as CameraPresenceTracker).active.get()) {
                    return
                }
                val tracker = delegate as CameraPresenceTracker
                val cameraSource = tracker.cameraSource
                if (cameraSource == null) {
                    return
                }
                val registry = tracker.registry
                if (registry == null) {
                    return
                }
                val validator = tracker.validator
                if (validator == null) {
                    return
                }
                // A null update is treated as an empty camera list.
                val list = if (iterable != null) {
                    iterable.map { it.internalId() }
                } else {
                    emptyList()
                }
                // Pre-check: works out which known cameras the new list would drop and lets the
                // validator veto the removal. Any exception here is only logged, and the full
                // update continues.
                try {
                    val previousCameras = tracker.currentCameras
                    // A closed source reports no cameras, so every previous camera counts as
                    // removed.
                    val availableIds = if (cameraSource.closed.get()) {
                        emptyList<String?>()
                    } else {
                        cameraSource.getAvailableCameraIdsFrom(list).toList()
                    }
                    val availableCameras = availableIds.map { CameraKeys.create(it!!, null, null) }
                    val removedCameras =
                        previousCameras.toSet() - availableCameras.toSet()
                    if (removedCameras.isNotEmpty()) {
                        val cameras = registry.getCameras()
                        if (validator.isRemovalInvalid(cameras, removedCameras)) {
                            Logging.warn(
                                "CameraPresencePrvdr",
                                "Camera removal update invalid. Aborting."
                            )
                            return
                        }
                    }
                } catch (exc: Exception) {
                    Logging.warnWithCause(
                        "CameraPresencePrvdr",
                        "Failed to interrogate camera factory. Falling back to full update.",
                        exc
                    )
                }
                // Pushes the new ids to the source. If that fails, the tracker keeps its old list
                // until a later update.
                try {
                    cameraSource.updateCameraIds(list)
                } catch (exc: Exception) {
                    Logging.warnWithCause(
                        "CameraPresencePrvdr",
                        "CameraFactory failed to update. The camera list may be stale until the next update.",
                        exc
                    )
                    return
                }
                // Reads back what the source now reports, which may differ from the input list,
                // and stops when it equals the current camera list.
                val newAvailableCameras = cameraSource.getAvailableCameraIds()
                val newCameras = newAvailableCameras.map { CameraKeys.create(it!!, null, null) }
                if (newCameras == tracker.currentCameras) {
                    return
                }
                val previousCameras = tracker.currentCameras.toList()
                if (newCameras == previousCameras) {
                    return
                }
                // Cancels any pending retry under the tracker lock without interrupting it, since
                // this update supersedes it.
                synchronized(tracker.lock) {
                    tracker.retryFuture?.let { retryHandle ->
                        Logging.debug(
                            "CameraPresencePrvdr",
                            "Camera list updated. Cancelling any pending retries."
                        )
                        retryHandle.cancel(false)
                        tracker.retryFuture = null
                    }
                }
                // Set differences give the added and removed cameras; e.g. old {A,B} and new {B,C}
                // yield added {C} and removed {A}.
                val oldCameraIdSet = previousCameras.toSet()
                val newCameraIdSet = newCameras.toSet()
                val addedCameraIds = newCameraIdSet - oldCameraIdSet
                val removedCameraIds = oldCameraIdSet - newCameraIdSet
                // Records each holder that accepted the new list, so a failure can roll back
                // exactly those holders.
                val successfullyUpdatedStateHolders = ArrayList<Any?>()
                val newCameraListForCore = newCameras.map { it.internalId() }
                // Order matters: removals are announced first, then the registry and listeners get
                // the new list, then currentCameras is replaced, additions are announced and the
                // change is notified.
                try {
                    for (removedId in removedCameraIds) {
                        tracker.onCameraRemoved(removedId.internalId())
                    }
                    tracker.registry?.let { currentRegistry ->
                        Logging.debug("CameraPresencePrvdr", "Updating CameraRepository...")
                        currentRegistry.onCamerasUpdated(newCameraListForCore)
                        successfullyUpdatedStateHolders.add(currentRegistry)
                        Logging.debug("CameraPresencePrvdr", "CameraRepository updated successfully.")
                    }
                    if (tracker.listeners.isNotEmpty()) {
                        Logging.debug("CameraPresencePrvdr", "Updating " + tracker.listeners.size + " dependent listeners...")
                        for (listener in tracker.listeners) {
                            listener.onCamerasUpdated(newCameraListForCore)
                            successfullyUpdatedStateHolders.add(listener)
                        }
                    }
                    tracker.currentCameras = newCameras
                    for (addedId in addedCameraIds) {
                        tracker.onCameraAdded(addedId.internalId())
                    }
                    tracker.notifyChanged(addedCameraIds, removedCameraIds)
                } catch (coreUpdateException: Exception) {
                    Logging.error(
                        "CameraPresencePrvdr",
                        "A core module failed to update. Rolling back changes.",
                        coreUpdateException
                    )
                    // Rollback restores currentCameras and sends the previous list to each updated
                    // holder, newest first; a holder's failure is logged without stopping the
                    // loop. It then re-adds the removed cameras and removes the added ones.
                    val previousCameraList = previousCameras.map { it.internalId() }
                    tracker.currentCameras = previousCameras
                    for (stateHolder in successfullyUpdatedStateHolders.asReversed()) {
                        val listener = stateHolder as CameraListListener
                        try {
                            listener.onCamerasUpdated(previousCameraList)
                        } catch (rollbackEx: Exception) {
                            Logging.error(
                                "CameraPresencePrvdr",
                                "Failed to rollback listener: $listener",
                                rollbackEx
                            )
                        }
                    }
                    for (removedId in removedCameraIds) {
                        tracker.onCameraAdded(removedId.internalId())
                    }
                    for (addedId in addedCameraIds) {
                        tracker.onCameraRemoved(addedId.internalId())
                    }
                    return
                }
            }
            else -> (delegate as ValueConsumer).accept(value)
        }
    }
    /**
     * Wraps the synchronous Transform result in an already-completed future.
     */
    override fun apply(input: Any?): ListenableResult {
        return FutureHelpers.immediateFuture((delegate as Transform).apply(input))
    }
    /**
     * Kind 14 ignores success; any other kind runs its DeferredTask when the future succeeds.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            14 -> {
                return
            }
            else -> (delegate as DeferredTask).run()
        }
    }
    /**
     * Kind 5 collects from a CompositeAdapter and other kinds from a Source, each wrapping the
     * collector in a ForwardingCollector with a different mode value. Returns Unit when collection
     * finishes without suspending; otherwise it passes the suspension marker up so the caller
     * suspends.
     */
    override fun collect(collector: Collector, continuation: SuspendCallback): Any? {
        return if (kind != 5) {
            val result = (delegate as Source).collect(ForwardingCollector(collector, 1), continuation)
            if (result != SuspendMarker.COROUTINE_SUSPENDED) Unit else result
        } else {
            val result = (delegate as CompositeAdapter).collect(ForwardingCollector(collector, 0), continuation)
            if (result != SuspendMarker.COROUTINE_SUSPENDED) Unit else result
        }
    }
    /**
     * For kind 18, an upstream error triggers a refresh through the tracker's refresh handler, but
     * only while the tracker is active, and the returned future is not kept. Other kinds only log
     * the error.
     */
    fun onError(t: Throwable) {
        when (kind) {
            18 -> {
                val tracker = delegate as CameraPresenceTracker
                if (tracker.active.get()) {
                    Logging.error(
                        "CameraPresencePrvdr",
                        "Error from source camera presence observable. Triggering refresh.",
                        t
                    )
                    tracker.refreshHandler?.let { refreshHandler ->
                        CallbackFutures.getFuture(RefreshResolver(2, refreshHandler))
                    }
                }
            }
            else -> {
                Logging.error("ObserverToConsumerAdapter", "Unexpected error in Observable", t)
            }
        }
    }
    private fun ignoreError(t: Throwable) {}
    /**
     * Maps a permission outcome to the method result. Null means granted (true) and the denial
     * code means false; a pending request and any other code become errors.
     */
    fun onPermissionResult(errorCode: String?) {
        val result = delegate as MethodResult
        when (errorCode) {
            null -> result.success(true)
            "MOBILE_SCANNER_CAMERA_PERMISSION_DENIED" -> result.success(false)
            "MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING" -> {
                result.error(
                    "MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING",
                    "Another request is ongoing and multiple requests cannot be handled at once.",
                    null
                )
            }
            else -> {
                result.error(
                    "MOBILE_SCANNER_GENERIC_ERROR",
                    "An unknown error occurred.",
                    null
                )
            }
        }
    }
    /**
     * Adds to the list created by the kind 1 constructor. Null is rejected before the list is
     * touched, and duplicates are kept.
     */
    fun addContribution(contribution: Any?) {
        val set = delegate as ArrayList<Any?>
        if (contribution == null) {
            throw NullPointerException("Set contributions cannot be null")
        }
        set.add(contribution)
    }
    /**
     * Wires a RuntimeComponent from the Context delegate. Each field is assigned before later
     * steps read it back, so the order of these steps must be kept.
     */
    fun buildRuntimeComponent(): RuntimeComponent {
        val context = delegate as Context?
        val contextRef = context ?: throw IllegalStateException(
            "${Context::class.java.canonicalName} must be set"
        )
        val component = RuntimeComponent()
        component.executor = CachedProvider.of(ExecutorFactory.instance)
        val contextFactory = ValueFactory(0, contextRef)
        component.applicationContext = contextFactory
        val creationContextFactory = KindFactory(2, contextFactory)
        component.backendRegistry = CachedProvider.of(CompositeAdapter(contextFactory, 6, creationContextFactory))
        val appContext = component.applicationContext
        component.schemaManager = KindFactory(9, appContext)
        // The package name provider is a kind 10 HostAdapter, whose get() reads the package name
        // from the application Context.
        val packageNameProvider = CachedProvider.of(HostAdapter(10, appContext))
        val schemaManager = component.schemaManager
        // One event store fills the store and guard roles and several uploader and initializer
        // parameters.
        val eventStore = CachedProvider.of(CompositeAdapter(schemaManager, 22, packageNameProvider))
        component.eventStore = eventStore
        val queue = QueueHandle(4)
        val workContext = component.applicationContext
        val workScheduler = ComponentFactory(workContext, eventStore, queue, 11)
        val executor = component.executor
        val backendRegistry = component.backendRegistry
        val scheduler = SchedulerFactory()
        scheduler.executor = executor
        scheduler.backendRegistry = backendRegistry
        scheduler.workScheduler = workScheduler
        scheduler.eventStore = eventStore
        scheduler.guard = eventStore
        val uploader = EventUploader(workContext, backendRegistry, eventStore, workScheduler, executor, eventStore, eventStore)
        val initializer = com.google.firebase.messaging.v_2(executor, eventStore, workScheduler, eventStore)
        // The transport runtime combines the scheduler, uploader and initializer built above.
        component.transportRuntime = CachedProvider.of(ComponentFactory(scheduler, uploader, initializer, 6))
        return component
    }
    /**
     * Depth-first search over subsets of features: at each index it first tries including
     * features[index], then leaving it out, so earlier features take priority and the first
     * Resolved found is returned. E.g. [A, B] tries {A,B}, {A}, {B}, then {}; n features can mean
     * 2^n checks.
     */
    fun resolveFeatures(
        session: SessionRequest,
        features: ArrayList<GroupableFeature>,
        index: Int,
        selected: List<GroupableFeature>
    ): ResolutionResult {
        // Leaf case: the chosen subset plus the session's own features is checked as one group.
        if (index >= features.size) {
            val set = session.features + selected
            Logging.debug(
                "DefaultFeatureGroupResolver",
                "getFeatureListResolvedByPriority: features = $set, useCases = ${session.useCases}"
            )
            val kinds = set.map { it.featureKind() }
            // At most one feature of each kind may be requested
            for (featureKind in kinds.distinct()) {
                // E.g. two FPS_RANGE features make the whole group Unsupported.
                val sameKind = set.filter { it.featureKind() == featureKind }
                if (sameKind.size > 1) {
                    return Unsupported
                }
            }
            val cameraInfo = delegate as CameraDetails
            val requestedFeatureGroup = FeatureSet(set)
            // Each feature must pass its own support check before the group check runs.
            for (feature in set) {
                if (!feature.isSupported(session, cameraInfo)) {
                    Logging.debug("CameraInfoInternal", "$feature is not supported.")
                    return Unsupported
                }
            }
            // The group check signals rejection by throwing. Both exception types are logged at
            // debug level and turned into Unsupported.
            try {
                FeatureChecks.check(cameraInfo, session, requestedFeatureGroup)
            } catch (ex: IllegalArgumentException) {
                val tag = Logging.tag("CameraInfoInternal")
                if (Logging.isLoggable(Log.DEBUG, tag)) {
                    Log.d(tag, "CameraInfoInternal.isResolvedFeatureGroupSupported failed", ex)
                }
                return Unsupported
            } catch (ex: CameraUnavailableError) {
                val tag = Logging.tag("CameraInfoInternal")
                if (Logging.isLoggable(Log.DEBUG, tag)) {
                    Log.d(tag, "CameraInfoInternal.isResolvedFeatureGroupSupported failed", ex)
                }
                return Unsupported
            }
            return Resolved(FeatureSet(set))
        } else {
            // Include-first branch; a result that is not Resolved falls back to the branch that
            // skips features[index].
            val nextIndex = index + 1
            val withFeature = resolveFeatures(session, features, nextIndex, selected + features[index])
            if (withFeature is Resolved) {
                return withFeature
            }
            return resolveFeatures(session, features, nextIndex, selected)
        }
    }
}
