/*
 * A mutable settings bag for a graph session. Every field starts null, so readers must check a
 * field or fill it before use.
 */
package graphsession

import graph.StreamGraphImpl
import pipe.GraphConfig
import pipe.StrictModeSettings
import pipecompat.PipeQuirks
import pipecore.Threads

class GraphSessionSettings {
    @JvmField var threads: Threads? = null
    @JvmField var graphConfig: GraphConfig? = null
    @JvmField var streamGraph: StreamGraphImpl? = null
    @JvmField var quirks: PipeQuirks? = null
    @JvmField var strictMode: StrictModeSettings? = null
}
