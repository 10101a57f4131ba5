package graph

import pipe.CameraMetadata

/** The 3A (auto-exposure, auto-focus, auto-white-balance) controller of a graph. */
class Controller3A(
    @JvmField val graphProcessor: GraphProcessor,
    @JvmField val metadata: CameraMetadata?,
    @JvmField val state3A: GraphState3A,
    @JvmField val listener3A: Listener3A,
)
