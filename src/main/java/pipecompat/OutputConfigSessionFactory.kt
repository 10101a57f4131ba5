/*
 * A capture session factory that holds threads, graph config and stream graph.
 */
package pipecompat

import graph.StreamGraphImpl
import pipe.GraphConfig
import pipecore.Threads

class OutputConfigSessionFactory(
    @JvmField val threads: Threads,
    @JvmField val graphConfig: GraphConfig,
    @JvmField val streamGraph: StreamGraphImpl,
) : CaptureSessionFactory
