/*
 * Each get creates a new single-thread executor, so a caller that needs one shared executor must
 * cache the result. The instance field holds the only object.
 */
package runtime

import inject.Factory
import java.util.concurrent.Executors

/** Gives the transport's executor: one background thread. */
class ExecutorFactory private constructor() : Factory {
    override fun get(): Any? = Executors.newSingleThreadExecutor()

    companion object {
        @JvmField val instance = ExecutorFactory()
    }
}
