/*
 * Shows the subscription paywall. It builds and connects a Play Billing client when the view is
 * created, then passes product queries for two subscriptions and one lifetime in-app product to
 * SubscriptionLoader. The user can buy the yearly plan, restore purchases or open the policy
 * links. A successful purchase or restore leads to ViewUtils.openMain, and so does a tap on
 * imageView or a back press when the user is already subscribed. cachedPlans is shared state:
 * nothing in this file writes it directly, it is exposed through productDetailsMap, and the buy
 * button reads the yearly entry from it.
 */
package com.renvemex.authy.ui.fragment.main.subscription

import adstate.AdShowState
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.reflect.TypeToken
import com.renvemex.authy.R
import com.renvemex.authy.data.models.ModelSubscription
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentSubscriptionBinding
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.records.ViewUtils
import app.util.PreferenceManager
import app.subscription.billing.SubscriptionViewModelLazy
import app.subscription.SubscriptionViewModel
import app.subscription.billing.SubscriptionLoader

@AndroidEntryPoint
class SubscriptionFragment : Fragment() {
    private var _binding: FragmentSubscriptionBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    @Inject
    lateinit var preferenceManager: PreferenceManager
    /**
     * Created anew in each onCreateView and ended in onDestroyView, so one client lives as long as
     * the view.
     */
    lateinit var billingClient: BillingClient

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    private val YEARLY_PLAN_ID = "yearly_sub"
    /**
     * Keyed by product id; a missing or null entry means that plan's details are not loaded yet.
     */
    private val cachedPlans = mutableMapOf<String, ProductDetails?>()

    private val subscriptionViewModel: SubscriptionViewModel by activityViewModels()
    private val billingViewModel: SubscriptionViewModelLazy by viewModels()

    /**
     * Evaluated on first use, so for the yearly id it always resolves to the pair whose first part
     * is "Yearly".
     */
    private val yearlyPlanInfo by lazy { getPlanInfo(YEARLY_PLAN_ID) }

    /**
     * The billing client calls this after a purchase flow. It opens the main screen only if the
     * result is OK and at least one returned purchase is in the PURCHASED state; pending or failed
     * purchases leave the paywall on screen.
     */
    private val billingUpdateListener =
        PurchasesUpdatedListener { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK &&
                purchases?.any { it.purchaseState == Purchase.PurchaseState.PURCHASED } == true
            ) {
                ViewUtils.openMain(this)
            }
        }

    companion object {
        /**
         * Lets outside callers reach the private instance mapping through a fragment reference.
         */
        fun getPlanInfo(fragment: SubscriptionFragment, subId: String): Pair<String, String> = fragment.getPlanInfo(subId)

        private fun openUrl(context: Context, url: String) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                    // NEW_TASK lets the intent start from any Context, not only from an Activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(
                    context,
                    "Unable to open URL",
                    Toast.LENGTH_SHORT
                ).show()
                Log.e("URL_OPEN_ERROR", "Error opening URL: $url", e)
            }
        }
    }

    // Maps a product id to its display title and badge text
    private fun getPlanInfo(subId: String): Pair<String, String> {
        // Any id not listed falls through to the placeholder pair, so callers always get a
        // non-null pair.
        return when (subId) {
            "yearly_sub" -> Pair("Yearly", "Greatest Deal")
            "monthly_plan" -> Pair("Monthly", "Most popular")
            "lifetime_pro" -> Pair("Lifetime Access", "Enterprise")
            else -> Pair("Unknown", "N/A")
        }
    }

    /**
     * Decides where a dismiss or back press goes. A subscribed user goes straight to main. An
     * unsubscribed user also goes to main when an ad is pending or not loaded; in that case the
     * pending-ad flag is cleared first so the ad is not requested again.
     */
    private fun checkSubscription() {
        if (!preferenceManager.isSubscribed()) {
            if (AdShowState.shouldShowAd || !AdShowState.adLoaded) {
                AdShowState.shouldShowAd = false
                lifecycleScope.launch {
                    ViewUtils.openMain(this@SubscriptionFragment)
                }
            } else {
                lifecycleScope.launch {
                    while (!AdShowState.adLoaded){
                        if (preferenceManager.isSubscribed()){
                            ViewUtils.openMain(this@SubscriptionFragment)
                            break
                        }
                    }
                }
            }
        }else{
            ViewUtils.openMain(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = FragmentSubscriptionBinding.inflate(inflater, container, false)

        // The loading indicator stays on until onSubscriptionsLoaded or onDestroyView clears it.
        subscriptionViewModel.loadingState.value = true

        val firstTextContent = getString(R.string.privacy_policy)
        val firstText = SpannableString(firstTextContent)
        val underline1 = UnderlineSpan()
        // The span covers the whole string, so the full link text is underlined.
        firstText.setSpan(underline1, 0, firstTextContent.length, 0)
        binding.firstText.text = firstText

        val secondTextContent = getString(R.string.terms_of_service_link)
        val secondText = SpannableString(secondTextContent)
        val underline2 = UnderlineSpan()
        secondText.setSpan(underline2, 0, secondTextContent.length, 0)
        binding.secondText.text = secondText

        val thirdTextContent = getString(R.string.restore)
        val thirdText = SpannableString(thirdTextContent)
        val underline3 = UnderlineSpan()
        thirdText.setSpan(underline3, 0, thirdTextContent.length, 0)
        binding.thirdText.text = thirdText

        if (!AdShowState.shouldShowAd && !preferenceManager.isSubscribed() && !AdShowState.adLoaded) {
            // Throws if the fragment is no longer attached to an activity
            requireActivity()
            billingViewModel.billingState.value = null
        }

        // The stored subscription list is parsed but not used further
        preferenceManager.sharedPreferences().getString("subscription_data", null)?.let {
            val type = object : TypeToken<List<ModelSubscription>>() {}.type
            val list = preferenceManager.gson.fromJson<List<ModelSubscription>>(it, type)!!
        }

        // Initialize and connect the billing client
        val context = requireContext()
        // The purchase listener must be set at build time because purchase results arrive only
        // through it.
        billingClient = BillingClient.newBuilder(context)
            .setListener(billingUpdateListener)
            .enablePendingPurchases()
            .build()

        // Plans are queried only after setup reports OK; on any other result no plans load and the
        // buy button does nothing.
        billingClient?.startConnection(
            object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        loadPlans()
                    }
                }

                override fun onBillingServiceDisconnected() {
                }
            }
        )

        binding.imageView.setOnClickListener {
            checkSubscription()
        }

        binding.button.setOnClickListener {
            // Until the yearly details are cached, a tap returns without starting a purchase.
            val productDetails = cachedPlans[YEARLY_PLAN_ID] ?: return@setOnClickListener
            val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
            // Subscriptions need an offer token to launch; the first offer is used, and none is
            // set when the product has no subscription offers.
            productDetails.subscriptionOfferDetails?.firstOrNull()?.let {
                productParams.setOfferToken(it.offerToken)
            }
            val flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(listOf(productParams.build()))
                .build()
            billingClient?.launchBillingFlow(requireActivity(), flowParams)
        }

        binding.firstText.setOnClickListener {
            openUrl(requireContext(), PolicyLinks.privacyPolicy)
        }

        binding.secondText.setOnClickListener {
            openUrl(requireContext(), PolicyLinks.termsOfUse)
        }

        binding.thirdText.setOnClickListener {
            // Queries only subscription purchases; the result callback can arrive off the main
            // thread, so UI work is posted back to it.
            billingClient?.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            ) { _, restoredList ->
                activity?.runOnUiThread {
                    if (restoredList.none { it.purchaseState == Purchase.PurchaseState.PURCHASED }) {
                        Toast.makeText(
                            requireContext(),
                            "No Purchases Found",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // The restored subscription is the purchase state the premium checks read.
                        preferenceManager.sharedPreferences().edit().putBoolean("isSubscribed", true).apply()
                        ViewUtils.openMain(this)
                    }
                }
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                checkSubscription()
            }
        }

        // Tied to viewLifecycleOwner, so the callback is removed with the view. A back press then
        // runs checkSubscription instead of popping the screen.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        subscriptionViewModel.loadingState.value = false
        billingClient?.endConnection()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    // The plans offered here, loaded once billing is connected: the subscriptions and the
    // one-time lifetime plan.
    private fun loadPlans() {
        // Both subscription ids are queried with the SUBS type, while lifetime_pro is queried with
        // the INAPP type.
        val subscriptionProducts = listOf("monthly_plan", YEARLY_PLAN_ID).map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(BillingClient.ProductType.SUBS).build()
        }
        val inAppProducts = listOf(
            QueryProductDetailsParams.Product.newBuilder().setProductId("lifetime_pro").setProductType(BillingClient.ProductType.INAPP).build()
        )
        // Runs on the IO dispatcher inside lifecycleScope, so the load is cancelled when the
        // fragment is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            SubscriptionLoader(subscriptionProducts, this@SubscriptionFragment, inAppProducts).load()
        }
    }

    // The loaded product details by product id; the buy button reads the yearly plan from it.
    val productDetailsMap: MutableMap<String, ProductDetails?> get() = cachedPlans

    fun showYearlyPrice(price: String) {
        // Safe-calls on _binding so a price that arrives after the view is gone is ignored; for
        // example, a price of "9.99" gives the button text "Yearly 9.99".
        _binding?.button?.text = "${yearlyPlanInfo.first} $price"
    }

    fun onSubscriptionsLoaded() {
        // Clears the loading indicator that onCreateView switched on.
        subscriptionViewModel.loadingState.value = false
    }

    override fun onResume() {
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    checkSubscription()
                }
            }
        )
        super.onResume()
    }
}
