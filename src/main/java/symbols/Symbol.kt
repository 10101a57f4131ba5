/*
 * Wraps a name string as a distinct symbol object.
 */
package symbols

class Symbol(@JvmField val name: String)
