/*
 * Receives the callback fired when Mobile Ads SDK initialization completes, branching on the
 * action code given at construction; action 0 does nothing.
 */
package app.splash

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.renvemex.authy.app.App

class AdsInitListener(private val action: Int) : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        when (action) {
            0 -> {}
            else -> {
                val count = App.initCount
            }
        }
    }
}
