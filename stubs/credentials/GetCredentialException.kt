// Stands in for the Credential Manager's errors.
package credentials

open class GetCredentialException(val code: Int, message: String?) : Exception(message)

/** No credential of the asked-for type is on the device. */
class NoCredentialException(message: String?) : GetCredentialException(3, message)
