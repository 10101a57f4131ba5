package pipecomponents

import pipe.CameraGraphId
import pipe.GraphConfig

/** What a GraphComponent is built for: its config and its id. */
class GraphSpec(@JvmField val graphConfig: GraphConfig, @JvmField val graphId: CameraGraphId?)
