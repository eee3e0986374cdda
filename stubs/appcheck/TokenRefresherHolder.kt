// Stands in for library internals: a holder whose c is the Firebase App Check token refresher it works for.
package appcheck

interface TokenRefresherHolder {
    val c: Any?
}
