/*
 * Pairs a camera id with a QuirkSet, both exposed as read-only fields.
 */
package adapter

import coreimpl.QuirkSet

class CameraQuirkInfo(@JvmField val cameraId: String, @JvmField val quirks: QuirkSet)
