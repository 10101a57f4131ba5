/*
 * Holds capture compat, use-case threads and a combined request listener as read-only fields.
 */
package capture

import compat.CaptureCompat
import integration.ComboRequestListener
import integration.UseCaseThreads

class CaptureHandler(
    @JvmField val compat: CaptureCompat,
    @JvmField val threads: UseCaseThreads,
    @JvmField val requestListener: ComboRequestListener
)
