/*
 * Pairs an optional stream configuration map with an output size filter.
 */
package compat

import android.hardware.camera2.params.StreamConfigurationMap
import workaround.OutputSizeFilter

class OutputSizesCompat(@JvmField val map: StreamConfigurationMap?, @JvmField val filter: OutputSizeFilter)
