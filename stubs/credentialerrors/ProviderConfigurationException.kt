// Stands in for the Credential Manager's "no provider" error.
package credentialerrors

import credentials.GetCredentialException

class ProviderConfigurationException(message: String, val type: String) : GetCredentialException(4, message)
