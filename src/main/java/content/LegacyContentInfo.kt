/*
 * Holds a content URI, its description, a link URI and an integer kind.
 */
package content

import android.content.ClipDescription
import android.net.Uri

class LegacyContentInfo(@JvmField val contentUri: Uri, @JvmField val description: ClipDescription, @JvmField val linkUri: Uri, @JvmField val kind: Int)
