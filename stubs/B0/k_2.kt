// Stands in for library internals: the Credential Manager's credential request under its label.
package B0

typealias k_2 = credentials.CredentialRequest
