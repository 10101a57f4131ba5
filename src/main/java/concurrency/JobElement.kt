/*
 * Stores a scope's optional parent job in a coroutine context, looked up through its Key
 * companion.
 */
package concurrency

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** The job of a scope: a child of [parent], or a root job when it is null. */
class JobElement(@JvmField val parent: JobHandle?) : AbstractCoroutineContextElement(Key) {
    companion object Key : CoroutineContext.Key<JobElement>
}
