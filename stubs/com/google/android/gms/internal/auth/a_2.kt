// Stand-in for the Play services auth binder-proxy base class.
package com.google.android.gms.internal.auth

import android.os.IBinder
import android.os.Parcel

open class a_2(@JvmField val remote: IBinder, @JvmField val h: String) {
    /** Sends [data] to the remote binder under [code], reads no reply, and recycles it. */
    fun b(data: Parcel, code: Int) {
        try {
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY)
        } finally {
            data.recycle()
        }
    }
}
