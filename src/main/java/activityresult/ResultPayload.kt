/*
 * Pairs an integer result code with an optional Intent, both exposed as read-only fields.
 */
package activityresult

import android.content.Intent

class ResultPayload(@JvmField val resultCode: Int, @JvmField val data: Intent?)
