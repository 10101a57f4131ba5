/*
 * A marker interface with no methods; Listener3A implements it.
 */
package pipe

interface FrameListener
