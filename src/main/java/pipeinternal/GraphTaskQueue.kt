/*
 * Declares GraphTaskQueue, a type with no state or members.
 */
package pipeinternal

class GraphTaskQueue
