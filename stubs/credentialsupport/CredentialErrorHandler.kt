// Stands in for library internals: the Credential Manager controller that maps Play services errors.
package credentialsupport

open class CredentialErrorHandler
