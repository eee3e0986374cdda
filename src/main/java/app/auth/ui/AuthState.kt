package app.auth.ui

/**
 * The state an auth or account request reports to its screen: loading, then a success or an error.
 */
sealed class AuthState
