/*
 * Stabilization is off, on, or limited to preview.
 */
package stabilization

enum class StabilizationMode { OFF, ON, PREVIEW }
