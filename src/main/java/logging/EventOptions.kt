/*
 * Snapshots two flags. The == true test turns null, or any non-Boolean value such as a provider
 * object, into false.
 */
package logging

import pipecomponents.ControllerComponent

/** Copies the two flags, because serialize reuses and changes the same ControllerComponent. */
class EventOptions(options: ControllerComponent) {
    @JvmField val androidN = options.androidNProvider == true
    @JvmField val androidM = options.androidMProvider == true
}
