// Stand-in for the Play services connected-client base class.
package com.google.android.gms.common.internal

abstract class a_2 {
    /** The connected service interface. */
    abstract fun q(): Any?
}
