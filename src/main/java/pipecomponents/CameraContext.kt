/*
 * Wraps the Context that camera components receive.
 */
package pipecomponents

import android.content.Context

class CameraContext(@JvmField val context: Context)
