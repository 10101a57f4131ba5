/*
 * Holds the zoom compatibility helper it depends on.
 */
package integration

import compat.ZoomCompat

class ZoomControl(@JvmField val zoomCompat: ZoomCompat)
