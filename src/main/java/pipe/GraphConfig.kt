package pipe

/** One graph's camera id, session mode (0 normal, 1 high speed, 2 extension) and frame listeners. */
class GraphConfig(
    @JvmField val cameraId: String,
    @JvmField val sessionMode: Int,
    @JvmField val defaultListeners: List<FrameListener>,
)
