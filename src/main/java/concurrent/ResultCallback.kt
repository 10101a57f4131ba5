/*
 * Declares success and failure callbacks for the outcome of asynchronous work.
 */
package concurrent

interface ResultCallback {
    fun onSuccess(result: Any?)
    fun onFailure(t: Throwable)
}
