/*
 * Declares SurfaceStates, a type with no state or members.
 */
package state

class SurfaceStates
