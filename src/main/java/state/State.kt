package state

/** A step of a monotonic state machine; a progress state only moves to a higher [level]. */
abstract class State(@JvmField val level: Int)
