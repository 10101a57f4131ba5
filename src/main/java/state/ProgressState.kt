/*
 * A progress state whose level the caller chooses.
 */
package state

class ProgressState(level: Int) : State(level)
