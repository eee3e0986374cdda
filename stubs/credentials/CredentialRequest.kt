// Stands in for the Credential Manager's request and response types and the Google ID token
// credential (androidx.credentials / Google identity).
package credentials

/** What a credential request asks for: one or more options such as [GoogleIdOption]. */
class CredentialRequest(val credentialOptions: List<Any>)

/** Asks for the Google account's ID token. */
class GoogleIdOption

class GetCredentialResponse(val credential: Any)

/** id is the account's e-mail address. */
class GoogleIdTokenCredential(val id: String, val idToken: String, val displayName: String?)
