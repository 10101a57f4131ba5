/*
 * Each getter forwards the timestamp or tag bundle to the wrapped result on every access; nothing
 * is stored here.
 */
package imageinfo

import cameraimpl.TagBundle
import captureresult.TimestampCaptureResult

/** Image metadata taken from a capture result. */
class CaptureResultImageInfo(@JvmField val result: TimestampCaptureResult) {
    val timestamp: Long
        get() = result.timestamp

    val tagBundle: TagBundle
        get() = result.tagBundle
}
