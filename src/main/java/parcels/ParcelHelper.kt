/*
 * Lets a nullable Parcelable be written: the leading int tells a reader whether object data
 * follows. The flags passed to writeToParcel are always 0.
 */
package parcels

import android.os.Parcel
import android.os.Parcelable

object ParcelHelper {
    /** Writes 1 and the object, or 0 for null, as Parcel.writeTypedObject does. */
    @JvmStatic
    fun writeTypedObject(parcel: Parcel, value: Parcelable?) {
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            value.writeToParcel(parcel, 0)
        }
    }
}
