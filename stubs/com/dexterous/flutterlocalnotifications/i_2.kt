// Stand-in for com.dexterous.flutterlocalnotifications.i_2, the permission-request callback.
package com.dexterous.flutterlocalnotifications

interface i_2 {
    fun j(granted: Boolean)

    fun n()
}
