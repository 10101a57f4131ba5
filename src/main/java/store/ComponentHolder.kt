package store

/** Points from a backend back to its CameraPipeComponent. */
class ComponentHolder(@JvmField var component: Any?)
