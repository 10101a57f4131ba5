/*
 * Keeps in-flight capture sequences in insertion order; a LinkedHashSet is not thread-safe on its
 * own.
 */
package capture

import sequence.CaptureSequence

/** The capture sequences still in flight; users lock [pendingSequences] itself. */
class CaptureSequenceTracker {
    @JvmField val pendingSequences: MutableSet<CaptureSequence> = LinkedHashSet()
}
