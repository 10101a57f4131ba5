/*
 * Declares TimeSource, a type with no state or members.
 */
package pipecore

class TimeSource
