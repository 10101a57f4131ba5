/*
 * Holds still capture's flash control and threads.
 */
package integration

class StillCaptureControl(@JvmField val flash: FlashControl, @JvmField val threads: UseCaseThreads)
