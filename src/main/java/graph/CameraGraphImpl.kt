package graph

import concurrency.TaskScope
import pipe.CameraGraphId
import pipe.CameraMetadata
import pipe.GraphConfig
import pipecompat.Camera2Controller
import pipecompat.RequestProcessorSupport
import pipeinternal.FrameCaptureQueue
import pipeinternal.FrameDistributor
import pipeinternal.GraphEventRunner
import pipeinternal.GraphTaskQueue
import pipeinternal.GraphTaskRunner

/** The assembled camera graph. */
class CameraGraphImpl(
    @JvmField val graphConfig: GraphConfig,
    @JvmField val metadata: CameraMetadata?,
    @JvmField val graphProcessor: GraphProcessor,
    @JvmField val graphListener: GraphProcessor,
    @JvmField val streamGraph: StreamGraphImpl,
    @JvmField val surfaceTracker: SurfaceTracker,
    @JvmField val controller: Camera2Controller,
    @JvmField val frameDistributor: FrameDistributor,
    @JvmField val frameCaptureQueue: FrameCaptureQueue,
    @JvmField val requestProcessorSupport: RequestProcessorSupport,
    @JvmField val graphId: CameraGraphId?,
    @JvmField val taskRunner: GraphTaskRunner,
    @JvmField val eventRunner: GraphEventRunner,
    @JvmField val taskQueue: GraphTaskQueue,
    @JvmField val scope: TaskScope,
    @JvmField val controller3A: Controller3A,
)
