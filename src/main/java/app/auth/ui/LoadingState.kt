package app.auth.ui

/**
 * A request is running; screens show their loading view until a success or an error follows.
 */
class LoadingState : AuthState() {
    /**
     * The class has no fields, so it prints a fixed name.
     */
    override fun toString(): String = "Loading"
}
