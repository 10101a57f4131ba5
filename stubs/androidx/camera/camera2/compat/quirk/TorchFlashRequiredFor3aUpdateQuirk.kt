// Stand-in for the AndroidX camera quirk: the torch is needed to update 3A with flash.
package androidx.camera.camera2.compat.quirk

class TorchFlashRequiredFor3aUpdateQuirk
