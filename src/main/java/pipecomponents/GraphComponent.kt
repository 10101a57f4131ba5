/*
 * Every binding shares pipe and this component and differs only by its number, from 0 to 17.
 * CachingProvider makes each binding build its object at most once, on the first get.
 */
package pipecomponents

import camera.component.CameraComponentProvider
import controller.Holder
import inject.CachingProvider
import inject.ValueProvider
import pipe.CameraGraphId
import pipe.GraphConfig

/** The per-graph container for [config]; each provider serves one graph binding (variant 2), cached. */
class GraphComponent(private val pipe: CameraPipeComponent, config: GraphConfig) {
    /**
     * A new CameraGraphId for each component, so two components built for the same config still
     * have distinct ids.
     */
    @JvmField val module = GraphSpec(config, CameraGraphId())
    @JvmField val controllerHolder = Holder()
    @JvmField val cameraGraphProvider = binding(0)
    @JvmField val metadataProvider = binding(1)
    @JvmField val backendProvider = binding(2)
    @JvmField val graphProcessorProvider = binding(3)
    @JvmField val listener3AProvider = binding(4)
    @JvmField val listenersProvider = binding(5)
    @JvmField val frameDistributorProvider = binding(6)
    @JvmField val streamGraphProvider = binding(7)
    @JvmField val controllerProvider = binding(8)
    @JvmField val surfaceTrackerProvider = binding(9)
    @JvmField val frameCaptureQueueProvider = binding(10)
    @JvmField val clockOffsetsProvider = binding(11)
    @JvmField val taskRunnerProvider = binding(12)
    @JvmField val taskQueueProvider = binding(13)
    @JvmField val scopeProvider = binding(14)
    @JvmField val eventRunnerProvider = binding(15)
    @JvmField val controller3AProvider = binding(16)
    @JvmField val state3AProvider = binding(17)

    /**
     * The wrapper only stores the inner provider and does not call get, so this can be passed in
     * while later fields are still unset.
     */
    private fun binding(id: Int): ValueProvider = CachingProvider.wrap(CameraComponentProvider(id, 2, pipe, this))
}
