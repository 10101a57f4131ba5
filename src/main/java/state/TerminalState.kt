package state

/** Its level is above every progress level, so it can end any progress. */
class TerminalState : State(Int.MAX_VALUE)
