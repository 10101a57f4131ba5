/*
 * Declares a memberless class that CameraComponent and CameraInfoBridge take as a dependency.
 */
package coreimpl

class CameraStateRegistry
