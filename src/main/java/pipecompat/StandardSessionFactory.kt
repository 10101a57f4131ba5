package pipecompat

import graph.StreamGraphImpl
import pipe.GraphConfig
import pipecore.Threads

/** The standard session factory; [kind] 0 is the Android M flavour, 1 the Android N one. */
class StandardSessionFactory(
    @JvmField val threads: Threads,
    @JvmField val streamGraph: StreamGraphImpl,
    @JvmField val graphConfig: GraphConfig,
    @JvmField val kind: Int,
) : CaptureSessionFactory
