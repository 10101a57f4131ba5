package pipeinternal

import graph.StreamGraphImpl
import pipe.FrameListener

/** Passes frames to capture requests; [realtimeSource] says the sensor stamps use the realtime clock. */
class FrameDistributor(
    @JvmField val streamGraph: StreamGraphImpl,
    @JvmField val frameCaptureQueue: FrameCaptureQueue,
    @JvmField val realtimeSource: Boolean,
) : FrameListener
