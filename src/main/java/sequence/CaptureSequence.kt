/*
 * Records whether a capture sequence repeats.
 */
package sequence

class CaptureSequence(@JvmField val repeating: Boolean)
