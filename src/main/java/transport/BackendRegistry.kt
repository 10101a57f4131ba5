/*
 * Pairs a context with a factory for creation contexts.
 */
package transport

import android.content.Context

class BackendRegistry(@JvmField val context: Context, @JvmField val creationContextFactory: CreationContextFactory)
