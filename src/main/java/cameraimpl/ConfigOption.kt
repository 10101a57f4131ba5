package cameraimpl

/** An option key; options with the same [id] are equal. */
data class ConfigOption<T>(@JvmField val id: String)
