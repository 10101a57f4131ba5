// Stand-in for the host activity class of the fragment library.
package androidx.fragment.app

open class A_2 : android.app.Activity()
