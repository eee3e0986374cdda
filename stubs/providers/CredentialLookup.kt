// Stands in for the Credential Manager's provider lookup: the device service is the only provider.
package providers

import android.content.Context
import credentials.AuthorizationHandler
import credentials.ProviderSource

class CredentialLookup(val context: Context, val type: Int) {
    fun findBestProvider(): ProviderSource? = AuthorizationHandler(context)
}
