/*
 * Holds, for one graph, its stream graph, controller holder, surface manager and surface states.
 */
package graph

import controller.Holder
import pipe.CameraSurfaceManager
import state.SurfaceStates

class SurfaceTracker(
    @JvmField val streamGraph: StreamGraphImpl,
    @JvmField val controllerHolder: Holder,
    @JvmField val surfaceManager: CameraSurfaceManager,
    @JvmField val surfaceStates: SurfaceStates,
)
