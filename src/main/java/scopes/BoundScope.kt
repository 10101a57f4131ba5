package scopes

import concurrency.TaskScope
import kotlin.coroutines.CoroutineContext

/** A coroutine scope bound to [context]. */
class BoundScope(@JvmField val context: CoroutineContext) : TaskScope
