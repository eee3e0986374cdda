package lock

/** What runs when a biometric check fails or ends in an error. */
interface FailureCallback : () -> Any?
