/*
 * Builds a platform InputContentInfo, a class present from API level 25, from a content URI, its
 * description and a link URI.
 */
package app.wrapper

import android.content.ClipDescription
import android.net.Uri
import android.view.inputmethod.InputContentInfo

class ContentInfoApi25(uri: Uri, description: ClipDescription, linkUri: Uri) {
    @JvmField val info = InputContentInfo(uri, description, linkUri)
}
