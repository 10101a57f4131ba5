/*
 * Holds a camera's metadata, which may be null.
 */
package workaround

import pipe.CameraMetadata

class OutputSizeFilter(@JvmField val metadata: CameraMetadata?)
