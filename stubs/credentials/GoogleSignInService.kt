// Stands in for Google sign-in through the Credential Manager: the Google account on the device.
// There is no account unless a test's own call puts one there with signIn; clear() removes it.
package credentials

object GoogleSignInService {
    @Volatile
    var account: GoogleIdTokenCredential? = null
        private set

    /** Puts a Google account on the device; the next credential request returns it. */
    @JvmStatic
    fun signIn(email: String, displayName: String?, idToken: String) {
        account = GoogleIdTokenCredential(email, idToken, displayName)
    }

    @JvmStatic
    fun clear() {
        account = null
    }
}
