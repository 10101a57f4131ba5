/*
 * A thin delegate to ParcelHelper.writeTypedObject, so the bytes it writes are identical.
 */
package parcels

import android.os.Parcel
import android.os.Parcelable

object ParcelWriter {
    /** Writes the presence flag, then the object. */
    @JvmStatic
    fun writeParcelable(parcel: Parcel, value: Parcelable?) = ParcelHelper.writeTypedObject(parcel, value)
}
