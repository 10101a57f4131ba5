/*
 * Declares a memberless class that ConfigProvider.getConfig returns.
 */
package camera

class CameraSettings
