/*
 * Receives the outcome of one method call: either a success value or an error code, message and
 * details.
 */
package plugins

interface MethodResult {
    fun success(result: Any?)
    fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
}
