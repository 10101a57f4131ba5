/*
 * An empty class with no members or state.
 */
package integration

class ComboRequestListener
