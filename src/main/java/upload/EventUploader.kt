/*
 * Untyped holder of the uploader's seven collaborators, fixed at construction.
 */
package upload

class EventUploader(
    @JvmField val context: Any?,
    @JvmField val backendRegistry: Any?,
    @JvmField val eventStore: Any?,
    @JvmField val workScheduler: Any?,
    @JvmField val executor: Any?,
    @JvmField val guard: Any?,
    @JvmField val clientHealth: Any?,
)
