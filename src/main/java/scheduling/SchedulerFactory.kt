/*
 * Untyped mutable slots for the scheduler's collaborators, all null until they are assigned.
 */
package scheduling

/** The scheduler's dependencies. */
class SchedulerFactory {
    @JvmField var executor: Any? = null
    @JvmField var backendRegistry: Any? = null
    @JvmField var workScheduler: Any? = null
    @JvmField var eventStore: Any? = null
    @JvmField var guard: Any? = null
}
