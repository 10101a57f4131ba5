/*
 * Holds the camera backend used by default, which may be null.
 */
package pipeinternal

import pipecompat.CameraBackend

class CameraBackends(@JvmField val defaultBackend: CameraBackend?)
