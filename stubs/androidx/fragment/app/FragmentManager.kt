// Stand-in for androidx.fragment.app.FragmentManager (queued IntentSender requests and the fragment store).
package androidx.fragment.app

import java.util.ArrayDeque

class FragmentManager {
    /** Started IntentSender requests, oldest first. */
    @JvmField val F = ArrayDeque<M_2>()

    @JvmField val c = Store()

    /** Active fragments by their who id. */
    class Store {
        @JvmField val active = HashMap<String, Fragment>()

        fun j(who: String): Fragment? = active[who]
    }
}
