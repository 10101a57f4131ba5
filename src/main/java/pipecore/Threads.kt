/*
 * Holds the coroutine context that the pipe core's background work is dispatched on.
 */
package pipecore

import kotlin.coroutines.CoroutineContext

class Threads(@JvmField val backgroundDispatcher: CoroutineContext)
