/*
 * Carries the optional target size for a decode, or null.
 */
package imagedecoder

import android.util.Size

class DecodeRequest(@JvmField val targetSize: Size?)
