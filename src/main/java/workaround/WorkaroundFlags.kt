/*
 * Six constants forming three on/off pairs, with each pair listing its enabled value first.
 */
package workaround

/** Whether a workaround applies, one on/off pair per workaround. */
enum class WorkaroundFlags {
    autoFlashWorkaround, noAutoFlashWorkaround, torchForAeUpdate, noTorchForAeUpdate, flipAfRegion, noAfRegionFlip
}
