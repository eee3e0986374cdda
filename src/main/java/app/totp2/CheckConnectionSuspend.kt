package app.totp2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Loads the accounts from the remote store when a user is signed in, sync is enabled and a Wi-Fi or
 * cellular network is available, and from the local store otherwise.
 */
suspend fun HomeViewModel.checkConnectionSuspend() {
    repository.run {
        // Remote loading needs both a signed-in user and sync turned on.
        if (firebaseAuth.currentUser?.uid != null && preferences.isSyncEnabled()) {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = manager.activeNetwork
            val capabilities = if (activeNetwork != null) manager.getNetworkCapabilities(activeNetwork) else null
            // Only Wi-Fi or cellular transports count; other networks such as Ethernet or VPN-only
            // fall back to local data.
            if (capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
            ) {
                // The user is read again because it can sign out while connectivity is checked.
                val uid = firebaseAuth.currentUser?.uid
                if (uid != null) getRemoteTotps(uid) else getLocalTotps()
            } else getLocalTotps()
        } else getLocalTotps()
    }
}
