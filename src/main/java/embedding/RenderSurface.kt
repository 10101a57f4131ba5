/*
 * Declares attach, detach and resume hooks for a surface drawn by a renderer.
 */
package embedding

import io.flutter.embedding.engine.renderer.l_2

interface RenderSurface {
    fun attachToRenderer(renderer: l_2)

    fun detachFromRenderer()

    fun onResume()
}
