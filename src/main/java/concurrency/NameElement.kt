/*
 * Stores a scope's name in a coroutine context, looked up through its Key companion.
 */
package concurrency

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** The name of a scope. */
class NameElement(@JvmField val name: String) : AbstractCoroutineContextElement(Key) {
    companion object Key : CoroutineContext.Key<NameElement>
}
