/*
 * Subclasses Exception rather than RuntimeException and carries only a message.
 */
package errors

class CameraUnavailableError(message: String) : Exception(message)
