/*
 * Pairs a camera's configuration with its metadata, which may be null.
 */
package integration

import camera.component.CameraConfig
import pipe.CameraMetadata

class CameraProperties(@JvmField val config: CameraConfig, @JvmField val metadata: CameraMetadata?)
