/*
 * Intercepts coroutine continuations so every resumption is posted to the executor rather than run
 * on the resuming thread.
 */
package concurrency

import java.util.concurrent.Executor
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/** Resumes the coroutines of its scope on [executor]. */
class ExecutorDispatcher(@JvmField val executor: Executor) :
    AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {
    override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> =
        object : Continuation<T> {
            // Keeps the original context so the wrapper is transparent to context lookups.
            override val context: CoroutineContext = continuation.context
            override fun resumeWith(result: Result<T>) {
                // Posts even when already on an executor thread, so each resume costs one task; an
                // executor that rejects work makes resumeWith throw.
                executor.execute { continuation.resumeWith(result) }
            }
        }
}
