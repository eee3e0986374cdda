// Stands in for library internals: a holder of the Firebase App Check token refresher it works for.
package appcheck

interface TokenRefresherHolder {
    val tokenRefresher: Any?
}
