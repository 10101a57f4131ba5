/*
 * Bridges callback-style work into a CompletableFuture. The resolver gets the future and is
 * responsible for completing it, while getFuture returns the future at once, possibly still
 * pending.
 */
package util

import futures.RefreshResolver
import java.util.concurrent.CompletableFuture

object CallbackFutures {
    /** Hands a fresh future to [resolver], which starts the work; a resolver that throws fails the future. */
    @JvmStatic
    fun getFuture(resolver: RefreshResolver): CompletableFuture<Any?> {
        val future = CompletableFuture<Any?>()
        try {
            resolver.attachCompleter(future)
        } catch (e: Exception) {
            future.completeExceptionally(e)
        }
        return future
    }
}
