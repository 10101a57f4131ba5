/*
 * Declares FrameCaptureQueue, a type with no state or members.
 */
package pipeinternal

class FrameCaptureQueue
