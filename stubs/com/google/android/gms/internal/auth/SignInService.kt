// Stand-in for the remote Play services sign-in service: it signs nobody in and refuses every request.
package com.google.android.gms.internal.auth

import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel

/**
 * Reads what the auth `accept` calls write (interface token, callback binder, the typed request and,
 * on code 2, a null binder) and calls back on the callback binder with [STATUS] and no result, in
 * the layout `auth.AuthResultCallback` reads.
 */
class SignInService : Binder() {
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code != 1 && code != 2) return super.onTransact(code, data, reply, flags)
        data.enforceInterface(auth.AuthServiceProxy.DESCRIPTOR)
        val callback = data.readStrongBinder()
        if (data.readInt() != 0) data.readString()
        if (code == 2) data.readStrongBinder()
        val answer = Parcel.obtain()
        try {
            answer.writeInt(STATUS)
            answer.writeTypedObject(null as Bundle?, 0)
            callback.transact(FIRST_CALL_TRANSACTION, answer, null, IBinder.FLAG_ONEWAY)
        } finally {
            answer.recycle()
        }
        return true
    }

    companion object {
        /** The one status every request gets: sign-in required. */
        const val STATUS = 4
    }
}
