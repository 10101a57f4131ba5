/*
 * Declares a memberless class that CameraInfoBridge takes as a dependency.
 */
package devices

class CameraDeviceTracker
