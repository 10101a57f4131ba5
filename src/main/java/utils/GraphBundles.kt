/*
 * Takes the StreamGraphImpl out of an ObjectBundle by position, with no check beyond the cast.
 */
package utils

import graph.StreamGraphImpl
import holders.ObjectBundle

object GraphBundles {
    /** The bundle's fourth slot holds the graph's StreamGraphImpl; a missing one fails the cast. */
    @JvmStatic
    fun streamGraphOf(bundle: ObjectBundle): StreamGraphImpl = bundle.fourth as StreamGraphImpl
}
