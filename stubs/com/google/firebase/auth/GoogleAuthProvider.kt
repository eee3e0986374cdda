// Stand-in for Firebase Auth's Google provider (GoogleAuthProvider, AuthCredential): turns the ID
// token of the Google account on the device (the GoogleSignInService stand-in) into a credential
// that names that account's e-mail. A token no account on the device holds gives a credential
// without an e-mail, which a sign-in rejects.
package com.google.firebase.auth

import credentials.GoogleSignInService

open class AuthCredential(val provider: String)

class GoogleAuthCredential internal constructor(
    val idToken: String?,
    val accessToken: String?,
    val email: String?
) : AuthCredential(GoogleAuthProvider.PROVIDER_ID)

object GoogleAuthProvider {
    const val PROVIDER_ID = "google.com"

    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential {
        val account = GoogleSignInService.account?.takeIf { idToken != null && it.idToken == idToken }
        return GoogleAuthCredential(idToken, accessToken, account?.id)
    }
}
