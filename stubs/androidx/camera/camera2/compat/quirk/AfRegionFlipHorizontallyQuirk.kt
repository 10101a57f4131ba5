// Stand-in for the AndroidX camera quirk: AF regions must be flipped horizontally.
package androidx.camera.camera2.compat.quirk

class AfRegionFlipHorizontallyQuirk
