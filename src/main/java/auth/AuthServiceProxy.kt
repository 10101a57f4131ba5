/*
 * Proxies calls to a remote auth service binder, naming the interface by DESCRIPTOR.
 */
package auth

import android.os.IBinder

/** Proxy of the remote auth service behind [remote]. */
class AuthServiceProxy(remote: IBinder) : com.google.android.gms.internal.auth.a_2(remote, DESCRIPTOR) {
    companion object {
        const val DESCRIPTOR = "auth.IAuthService"
    }
}
