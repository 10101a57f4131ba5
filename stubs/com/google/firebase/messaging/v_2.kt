// Stand-in for a Firebase messaging holder of four values (a channel or a work initializer).
package com.google.firebase.messaging

class v_2(@JvmField val a: Any?, @JvmField val b: Any?, @JvmField val c: Any?, @JvmField val d: Any?)
