// Stand-in for the AndroidX camera quirk: taking a photo in auto-flash AE mode crashes the device.
package androidx.camera.camera2.compat.quirk

class CrashWhenTakingPhotoWithAutoFlashAEModeQuirk
