package pipe

/** A camera could not be read because Do Not Disturb is on. */
class DoNotDisturbException(cause: Throwable) : Exception(cause)
