/*
 * Describes the stream layout of one graph, built from its metadata, config, image sources and
 * controller holder.
 */
package graph

import controller.Holder
import media.ImageReaderImageSources
import pipe.CameraMetadata
import pipe.GraphConfig
import pipe.StreamGraph
import state.SurfaceStates

/** The graph's stream layout; it owns the SurfaceStates its SurfaceTracker follows. */
class StreamGraphImpl(
    @JvmField val metadata: CameraMetadata?,
    @JvmField val graphConfig: GraphConfig,
    @JvmField val imageSources: ImageReaderImageSources,
    @JvmField val controllerHolder: Holder,
) : StreamGraph {
    /**
     * Made fresh for each instance, so every stream graph has its own surface states.
     */
    @JvmField val surfaceStates = SurfaceStates()
}
