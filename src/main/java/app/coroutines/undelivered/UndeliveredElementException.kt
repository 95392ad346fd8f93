package app.coroutines.undelivered

/** Thrown by an undelivered-element handler, wrapping what the handler threw. */
class UndeliveredElementException(message: String, cause: Throwable) : RuntimeException(message, cause)
