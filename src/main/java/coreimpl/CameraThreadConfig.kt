/*
 * Wraps the camera executor; CameraAppComponent keeps it in its bundle's second slot.
 */
package coreimpl

import java.util.concurrent.Executor

class CameraThreadConfig(@JvmField val cameraExecutor: Executor)
