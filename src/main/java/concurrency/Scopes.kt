/*
 * Creates a BoundScope from whatever context the caller assembles, adding nothing.
 */
package concurrency

import scopes.BoundScope
import kotlin.coroutines.CoroutineContext

object Scopes {
    @JvmStatic
    fun create(context: CoroutineContext): BoundScope = BoundScope(context)
}
