// Stand-in for androidx.fragment.app.M_2, a launched IntentSender request (fragment who id, request code).
package androidx.fragment.app

class M_2(@JvmField val d: String, @JvmField val e: Int)
