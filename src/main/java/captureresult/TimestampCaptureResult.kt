package captureresult

import cameraimpl.TagBundle

/** A capture result that carries only tags and a timestamp; [captureResult] may be null. */
class TimestampCaptureResult(@JvmField val captureResult: Any?, @JvmField val tagBundle: TagBundle, @JvmField val timestamp: Long)
