// Stand-in for androidx.fragment.app.Fragment (only the activity-result callback).
package androidx.fragment.app

import android.content.Intent

open class Fragment {
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
