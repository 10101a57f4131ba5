/*
 * Writes an optional account name to a parcel as one string; describeContents reports no special
 * objects such as file descriptors.
 */
package auth

import android.os.Parcel
import android.os.Parcelable

class AuthRequest(@JvmField val accountName: String?) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accountName)
    }

    override fun describeContents(): Int = 0
}
