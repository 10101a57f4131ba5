/*
 * Pairs a metadata source with a component holder. The ArrayList is not thread-safe, so every
 * access to it must hold lock.
 */
package pipecompat

import store.ComponentHolder

/** A camera backend; [activeGraphs] records the controllers built on it, under [lock]. */
class CameraBackend(@JvmField val metadataSource: CameraMetadataSource, @JvmField val componentHolder: ComponentHolder) {
    @JvmField val lock = Any()
    @JvmField val activeGraphs = ArrayList<Camera2Controller>()
}
