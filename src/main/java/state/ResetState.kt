/*
 * A level-zero state; each construction yields a new instance.
 */
package state

class ResetState : State(0)
