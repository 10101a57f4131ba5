/*
 * Declares one callback that is handed an untyped, possibly null, result.
 */
package activityresult

interface ResultCallback {
    fun onActivityResult(result: Any?)
}
