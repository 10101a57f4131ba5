/*
 * A single shared level-zero state, reached through INSTANCE.
 */
package state

class IdleState private constructor() : State(0) {
    companion object {
        @JvmField val INSTANCE = IdleState()
    }
}
