/*
 * Wraps a single int kind.
 */
package queues

class QueueHandle(@JvmField val kind: Int)
