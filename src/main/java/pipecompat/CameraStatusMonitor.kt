package pipecompat

import concurrency.JobHandle
import inject.ValueProvider
import pipecore.Threads

/** Watches whether [cameraId] is available; the CameraManager comes lazily from [cameraManager]. */
class CameraStatusMonitor(
    @JvmField val cameraManager: ValueProvider,
    @JvmField val threads: Threads,
    @JvmField val cameraId: String,
    @JvmField val job: JobHandle,
)
