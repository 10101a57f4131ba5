/*
 * Turns a binder call from another process into the completion of a pending ResultSource.
 */
package auth

import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import tasks.ResultSource

/**
 * The binder the remote side calls back on to complete [source]. The reply comes as transaction
 * [FIRST_CALL_TRANSACTION] holding a status (an int, 0 for success) and then the result (a
 * [Bundle] written as a typed object). Status 0 completes [source] with the Bundle; any other
 * status completes it exceptionally. Kinds 0 and 1 read the reply the same way.
 */
class AuthResultCallback(@JvmField val source: ResultSource, @JvmField val kind: Int) : Binder() {
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        // Other codes, such as interface queries, fall back to Binder's default handling.
        if (code != FIRST_CALL_TRANSACTION) return super.onTransact(code, data, reply, flags)
        val status = data.readInt()
        // Read after the status, in the order the sender wrote them.
        val result = data.readTypedObject(Bundle.CREATOR)
        // For example status 3 fails source with a message naming 3, and the Bundle is dropped.
        if (status == 0) source.complete(result) else source.completeExceptionally(IllegalStateException("Sign-in failed with status $status"))
        return true
    }
}
