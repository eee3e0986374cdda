/*
 * Sets up the auth screen's navigation and a billing connection in onCreate: destination changes
 * from the auth NavHostFragment go to a NavDestinationListener, and once the billing service
 * reports OK the products are loaded in the activity's lifecycle scope. getPlanDetails turns a
 * product id into a label and a badge for display.
 */
package com.renvemex.authy.ui.activities

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import app.subscription.InjectableActivity
import app.subscription.NavDestinationListener
import app.subscription.loadBillingProducts
import app.util.PreferenceManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.renvemex.authy.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Hosts sign-in and sign-up (and the password reset) when settings needs an account. It also
 * loads the store's plans for the premium screens.
 */
@AndroidEntryPoint
class AuthActivity : InjectableActivity() {

    @Inject
    lateinit var preferences: PreferenceManager

    /**
     * Built in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var billingClient: BillingClient

    fun preferenceManager(): PreferenceManager = preferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
        // Must follow setContentView, or the container is not found and the cast fails on null.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.auth_nav_host_fragment) as NavHostFragment
        val listener = NavDestinationListener(this, 0)
        navHostFragment.navController.addOnDestinationChangedListener { controller, destination, _ ->
            listener.onDestinationChanged(controller, destination)
        }

        // Purchase updates reaching this client are dropped by the empty listener.
        billingClient = BillingClient.newBuilder(this)
            .setListener { _, _ -> }
            .enablePendingPurchases()
            .build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Runs in lifecycleScope, so the load is cancelled if the activity is
                    // destroyed first.
                    lifecycleScope.launch { loadBillingProducts() }
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        })
    }

    companion object {
        /** A product's display name and badge. */
        fun getPlanDetails(activity: AuthActivity, productId: String): Pair<String, String> {
            // For example "monthly_plan" gives ("Monthly", "Most popular"); any unlisted id gives
            // ("Unknown", "N/A").
            return when (productId) {
                "yearly_sub" -> Pair("Yearly", "Greatest Deal")
                "monthly_plan" -> Pair("Monthly", "Most popular")
                "lifetime_pro" -> Pair("Lifetime Access", "Enterprise")
                else -> Pair("Unknown", "N/A")
            }
        }
    }
}
