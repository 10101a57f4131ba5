// Stand-in for io.flutter.embedding.engine.renderer.l_2, the renderer.
package io.flutter.embedding.engine.renderer

open class l_2
