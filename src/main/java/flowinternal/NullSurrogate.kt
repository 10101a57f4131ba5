/*
 * Holds the one shared Symbol that marks a stored null.
 */
package flowinternal

import symbols.Symbol

object NullSurrogate {
    @JvmField val NULL = Symbol("NULL")
}
