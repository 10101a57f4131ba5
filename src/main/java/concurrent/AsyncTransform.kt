/*
 * Declares an asynchronous function from an untyped input to a ListenableResult.
 */
package concurrent

import async.ListenableResult

interface AsyncTransform {
    fun apply(input: Any?): ListenableResult
}
