/*
 * Builds a ListenableResult already completed with the given value, which may be null.
 */
package concurrent

import async.ListenableResult

object FutureHelpers {
    @JvmStatic
    fun immediateFuture(value: Any?): ListenableResult = ListenableResult().apply { complete(value) }
}
