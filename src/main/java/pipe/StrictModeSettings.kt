/*
 * An empty class with no members or state.
 */
package pipe

class StrictModeSettings
