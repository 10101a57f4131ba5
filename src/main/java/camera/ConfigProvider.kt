/*
 * Declares one method that supplies the current CameraSettings to callers.
 */
package camera

interface ConfigProvider {
    fun getConfig(): CameraSettings
}
