package integration

import concurrency.ExecutorDispatcher
import java.util.concurrent.Executor
import scopes.BoundScope

/** The camera's one scope and the executor its work runs on. */
class UseCaseThreads(
    @JvmField val scope: BoundScope,
    @JvmField val executor: Executor,
    @JvmField val dispatcher: ExecutorDispatcher
)
