/*
 * Callback that performs one remote call, given an untyped client and completion.
 */
package remote

interface ClientCall {
    fun accept(client: Any?, completion: Any?)
}
