/*
 * Gathers one camera's config, use-case manager, info and control adapters, threads and callback
 * registry into a single holder with read-only JVM fields and no behavior.
 */
package adapter

import camera.component.CameraConfig
import coreimpl.CameraControlAdapter
import coreimpl.CameraInfoAdapter
import integration.UseCaseManager
import integration.UseCaseThreads

class CameraInternalImpl(
    @JvmField val config: CameraConfig,
    @JvmField val useCaseManager: UseCaseManager,
    @JvmField val cameraInfo: CameraInfoAdapter,
    @JvmField val cameraControl: CameraControlAdapter,
    @JvmField val threads: UseCaseThreads,
    @JvmField val callbackRegistry: CallbackRegistry
)
