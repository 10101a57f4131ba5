package auth

import android.os.Binder
import tasks.ResultSource

/** The binder the remote side calls back on to complete [source]; [kind] picks the reply shape. */
class AuthResultCallback(@JvmField val source: ResultSource, @JvmField val kind: Int) : Binder()
