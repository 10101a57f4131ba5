/*
 * Holds one mutable renderer reference that starts as null.
 */
package embedding

import io.flutter.embedding.engine.renderer.l_2

class SurfaceHost {
    @JvmField var attachedRenderer: l_2? = null
}
