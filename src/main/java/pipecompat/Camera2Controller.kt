package pipecompat

import concurrency.TaskScope
import graph.GraphProcessor
import graph.StreamGraphImpl
import graph.SurfaceTracker
import graphsession.GraphSessionSettings
import pipe.CameraGraphId
import pipe.CameraSurfaceManager
import pipe.GraphConfig
import pipe.StrictModeSettings
import pipecore.Threads
import pipecore.TimeSource

/** The per-graph camera2 controller. */
class Camera2Controller(
    @JvmField val scope: TaskScope,
    @JvmField val threads: Threads,
    @JvmField val strictMode: StrictModeSettings,
    @JvmField val graphConfig: GraphConfig,
    @JvmField val graphProcessor: GraphProcessor,
    @JvmField val surfaceTracker: SurfaceTracker,
    @JvmField val statusMonitor: CameraStatusMonitor,
    @JvmField val sessionFactory: CaptureSessionFactory,
    @JvmField val settings: GraphSessionSettings,
    @JvmField val deviceCloser: DeviceCloser,
    @JvmField val surfaceManager: CameraSurfaceManager,
    @JvmField val quirks: PipeQuirks,
    @JvmField val timeSource: TimeSource,
    @JvmField val graphId: CameraGraphId?,
    @JvmField val backend: CameraBackend?,
    @JvmField val streamGraph: StreamGraphImpl,
    @JvmField val lifetimeManager: GraphLifetimeManager,
)
