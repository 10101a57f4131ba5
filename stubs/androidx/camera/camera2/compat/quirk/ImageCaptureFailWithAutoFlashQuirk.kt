// Stand-in for the AndroidX camera quirk: image capture fails with auto flash.
package androidx.camera.camera2.compat.quirk

class ImageCaptureFailWithAutoFlashQuirk
