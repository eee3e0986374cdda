package errors

/** Thrown when a value chosen by position has no known meaning. */
class InvalidActionException : RuntimeException()
