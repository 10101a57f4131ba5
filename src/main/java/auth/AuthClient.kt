/*
 * Keeps the service proxy it is given and returns that same object from q.
 */
package auth

/** The connected client; [q] gives its service proxy. */
class AuthClient(@JvmField val service: AuthServiceProxy) : com.google.android.gms.common.internal.a_2() {
    override fun q(): Any? = service
}
