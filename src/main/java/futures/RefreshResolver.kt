/*
 * Runs target on the caller's thread, then completes the future with null; if target throws, the
 * future is not completed.
 */
package futures

import java.util.concurrent.CompletableFuture

/** Kind 2: refreshes the camera list by running [target], then completes the future. */
class RefreshResolver(@JvmField val kind: Int, @JvmField val target: Runnable) {
    fun attachCompleter(completer: CompletableFuture<Any?>) {
        target.run()
        completer.complete(null)
    }
}
