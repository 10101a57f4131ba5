/*
 * Mutable holder of the runtime's providers. Every field starts null and must be assigned before
 * use; reading a field that was never set gives null.
 */
package runtime

import factories.KindFactory
import inject.Factory
import inject.ValueFactory

/** The wired providers of the transport runtime. */
class RuntimeComponent {
    @JvmField var executor: Factory? = null
    @JvmField var applicationContext: ValueFactory? = null
    @JvmField var backendRegistry: Factory? = null
    @JvmField var schemaManager: KindFactory? = null
    @JvmField var eventStore: Factory? = null
    @JvmField var transportRuntime: Factory? = null
}
