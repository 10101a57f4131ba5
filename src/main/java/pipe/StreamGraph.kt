/*
 * A marker interface with no methods; StreamGraphImpl implements it.
 */
package pipe

interface StreamGraph
