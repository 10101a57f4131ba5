package graph

import pipe.CameraGraphId
import pipe.GraphConfig
import pipecompat.PipeQuirks
import pipecore.Threads

/** The per-graph request and frame processor; [listeners] receive every frame. */
class GraphProcessor(
    @JvmField val threads: Threads,
    @JvmField val graphId: CameraGraphId?,
    @JvmField val graphConfig: GraphConfig,
    @JvmField val listener3A: Listener3A,
    @JvmField val listeners: List<*>,
    @JvmField val quirks: PipeQuirks,
)
