/*
 * Holds camera properties, use-case threads and a combined request listener for zoom.
 */
package compat

import integration.CameraProperties
import integration.ComboRequestListener
import integration.UseCaseThreads

class ZoomCompat(
    @JvmField val properties: CameraProperties,
    @JvmField val threads: UseCaseThreads,
    @JvmField val requestListener: ComboRequestListener
)
