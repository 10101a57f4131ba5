package pipecore

/** The gap between elapsedRealtimeNanos and nanoTime. */
class SystemClockOffsets(@JvmField val offsetNanos: Long)
