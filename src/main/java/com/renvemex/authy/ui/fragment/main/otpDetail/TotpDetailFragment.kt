/*
 * Shows one TOTP account, taken from the accountName, secretKey and docId arguments, and lets the
 * user rename it while its code and countdown refresh. The binding and a main-thread handler are
 * created in onCreateView, and onDestroyView tears them down together with the countdown timer. A
 * rename goes through only when both TotpDao checks pass. It then updates the stored name by
 * document id, patches the matching item in the view model's list and pops back. Codes come from
 * the view model's list, or from TotpHash on reload or when a countdown ends; each resetTimer
 * emission restarts the countdown.
 */
package com.renvemex.authy.ui.fragment.main.otpDetail

import adstate.AdShowState
import analytics.AdLoader
import analytics.Analytics
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.renvemex.authy.databinding.FragmentEditAuthBinding
import com.renvemex.authy.utils.EditAuthDialogs
import com.renvemex.authy.utils.TotpHash
import com.renvemex.authy.utils.Utils
import com.renvemex.authy.utils.showSoftKeyboard
import dagger.hilt.android.AndroidEntryPoint
import app.totp.TotpDao
import es.dmoral.toasty.Toasty
import app.totp2.HomeViewModel
import ads.interstitial.InterstitialAdManager
import javax.inject.Inject
import app.subscription.billing.AdCloseListener
import app.util.PreferenceManager
import app.subscription.SubscriptionViewModel

@AndroidEntryPoint
class TotpDetailFragment : Fragment() {
    private var _binding: FragmentEditAuthBinding? = null
    /**
     * Non-null access to _binding; it throws if read before onCreateView or after onDestroyView
     * has cleared it.
     */
    private val binding get() = _binding!!

    private var uiHandler: Handler? = null

    /** The code's countdown; stopped with the view, so it never writes to a view that is gone. */
    private var timer: CountDownTimer? = null


    private val detailViewModel: HomeViewModel by viewModels()
    private val adViewModel: SubscriptionViewModel by activityViewModels()


    @Inject
    lateinit var totpDao: TotpDao

    @Inject
    lateinit var preferenceManager: PreferenceManager

    private var secretKey = ""
    private var accountName = ""
    private var docId = ""

    /** The view model as LambdaTask reaches it (the same instance as detailViewModel). */
    val viewModelLazy: Lazy<HomeViewModel> = viewModels()

    /** The account shown: its name, secret and document id, as the delete task reads them. */
    val name: String get() = accountName
    val secret: String get() = secretKey
    val firebaseDocId: String get() = docId

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The callback is tied to viewLifecycleOwner, so it is removed with the view, and a back
        // press goes through the interstitial helper in place of the default pop.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    showInterstitialAndRun(this@TotpDetailFragment) {
                        findNavController().popBackStack()
                    }

                }
            })

        // This runs in onViewCreated, after the binding exists, and fills nativeAndBannerContainer
        // using the edit_auth placement and the configured native id.
        AdLoader.loadNative(
            requireActivity(),
            "edit_auth",
            Analytics.adsConfig.admobAdsIds.nativeInsideId,
            binding.nativeAndBannerContainer,
            Analytics.adsConfig.adsScreenControl.editAuthMediaOrWithOut,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEditAuthBinding.inflate(inflater, container, false)
        // Paired with setIsAdScreenStatus(false) in onDestroyView; the view model is
        // activity-scoped, so the flag outlives this fragment's view.
        adViewModel.setIsAdScreenStatus(true)

        val argAccountName = arguments?.getString("accountName")
        val argSecretKey = arguments?.getString("secretKey")
        val argDocId = arguments?.getString("docId")

        // The fields keep their empty defaults unless all three arguments are present.
        if (argAccountName != null && argSecretKey != null && argDocId != null) {
            binding.etAccountName.setText(argAccountName)
            secretKey = argSecretKey
            accountName = argAccountName
            docId = argDocId
        }



        // The posted block runs on a later main-thread turn, after onCreateView has returned;
        // onDestroyView removes it if it is still pending.
        uiHandler = Handler(Looper.getMainLooper())

            uiHandler?.post {
            binding.etAccountName.requestFocus()
            context?.showSoftKeyboard(view = binding.etAccountName)
                binding.etAccountName.setSelection(binding.etAccountName.length())
        }


        binding.reload.setOnClickListener {
            // When the arguments were missing, the secret stays empty and reload does nothing, so
            // no code is computed from an empty secret.
            if (secretKey.isNotEmpty()) {
                resetOtpValue()
            }
        }

        binding.appCompatImageView5.setOnClickListener {
            // An empty name stops here with a toast; otherwise focus is re-enabled on the field
            // and the keyboard opens with the cursor at the end.
            if (binding.etAccountName.text?.isEmpty() == true) {
                Toasty.normal(requireContext(), "Please enter account name").show()
                return@setOnClickListener
            }

            binding.etAccountName.isFocusable = true
            binding.etAccountName.isFocusableInTouchMode = true
            context?.showSoftKeyboard(view = binding.etAccountName)
            binding.etAccountName.setSelection(binding.etAccountName.length())
        }

        binding.appCompatImageView2.setOnClickListener {
            // The DAO update is keyed by docId, while the in-memory list item is matched by secret
            // so that the list shows the new name; shouldRefresh is set before popping back.
            if (totpDao.checkTotpAccount(binding.etAccountName.text.toString()) && totpDao.checkTotpSecretKey(
                    secretKey
                )
            ) {

                totpDao.updateAuthNameOfTotp(binding.etAccountName.text.toString(), docId)

                detailViewModel.totpItemsList.value?.firstOrNull { it.totpSecretKey == secretKey }
                    ?.let {
                        it.totpAccountName = binding.etAccountName.text.toString()
                    }

                Toasty.normal(requireContext(), "Update Successful").show()
                AdShowState.shouldRefresh = true
                findNavController().popBackStack()

            } else {
                Toasty.normal(requireContext(), "An error occurred!").show()
            }
        }

        // This is the same rename as the save icon. Matching only ACTION_DOWN keeps the key-up of
        // one Enter press from running it again. Returning true consumes the action, and other
        // actions return false so their default handling still applies.
        binding.etAccountName.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            ) {


                if (totpDao.checkTotpAccount(binding.etAccountName.text.toString()) && totpDao.checkTotpSecretKey(
                        secretKey
                    )
                ) {

                    totpDao.updateAuthNameOfTotp(
                        binding.etAccountName.text.toString(),
                        docId
                    )

                    detailViewModel.totpItemsList.value?.firstOrNull {
                        it.totpSecretKey == secretKey
                    }?.let {
                        it.totpAccountName = binding.etAccountName.text.toString()
                    }

                    Toasty.normal(requireContext(), "Update Successful").show()
                    AdShowState.shouldRefresh = true

                    findNavController().popBackStack()

                } else {
                    Toasty.normal(requireContext(), "An error occurred!").show()
                }
                return@setOnEditorActionListener true
            }
            false
        }

        binding.ivThreeDots.setOnClickListener {
            // The name passed here is the one from the arguments, not the text currently in the
            // edit field.
            EditAuthDialogs.showDialog(this, childFragmentManager, accountName)
        }


        detailViewModel.totpItemsList.observe(viewLifecycleOwner) {
            // A list without an item of this secret, for example when the arguments were missing
            // or the account was removed, leaves the shown code as it is.
            val item = it.firstOrNull { it.totpSecretKey == secretKey } ?: return@observe
            with(binding) {
                tvCode.text = item.otpValue.toString()
            }
        }

        detailViewModel.resetTimer.observe(viewLifecycleOwner) {
            // For example, a 30-second period gives a 30000 ms timer that ticks every 250 ms.
            val periodMillis = detailViewModel.periodInSeconds * 1000

            // Each resetTimer emission starts a new timer in place of the one still running.
            timer?.cancel()
            timer = object : CountDownTimer(periodMillis.toLong(), 250) {
                @SuppressLint("SetTextI18n")
                override fun onTick(millisUntilFinished: Long) {
                    if (millisUntilFinished <= 2 * 1000) { // Trigger animation in last 2 seconds
                        // Bring animation view to the front.
                        binding.countdownRefreshAnimView.bringToFront()
                        // Max is the period in seconds, and progress is the whole seconds left by
                        // integer division; for example, 1999 ms gives 1 of 30 and 999 ms gives 0.
                        binding.countdownRefreshAnimView.setMax(detailViewModel.periodInSeconds)
                        binding.countdownRefreshAnimView.visibility = View.VISIBLE
                        // Set the progress to the remaining seconds.
                        binding.countdownRefreshAnimView.setProgress(
                            ((millisUntilFinished / 1000)).toInt()
                        )

                    }
                    val seconds = Utils.fromMillisecondsToSeconds(millisUntilFinished)
                    binding.tvRefreshTime.text = "$seconds"

                }

                override fun onFinish() {
                    // The code is recomputed locally from the secret, and the view stays hidden
                    // until the last two seconds of a later timer show it again.
                    resetOtpValue()
                    binding.countdownRefreshAnimView.visibility =
                        View.GONE // Hide the view when timer ends
                }
            }
            timer?.start()
        }



        return binding.root
    }

    companion object {
        // Runs the action right away, then shows the interstitial ad.
        fun showInterstitialAndRun(fragment: TotpDetailFragment, action: () -> Unit) {
            action()
            InterstitialAdManager.showAd(
                AdCloseListener(false, action),
                fragment.requireActivity(),
                Analytics.adsConfig.admobAdsIds.interstitialHomeId,
            )


        }
    }

    private fun resetOtpValue() {
        // Computes the code straight from the stored secret with TotpHash, without going through
        // the view model's list.
        val totpResult = TotpHash.getCTotp(secretKey)
        binding.tvCode.text = totpResult
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Resets the shared ad state and clears the activity-scoped ad-screen flag that
        // onCreateView set.
        AdShowState.isAppOpenAdHidden = true
        adViewModel.setIsAdScreenStatus(false)
        // This comes before _binding = null, because a tick or finish arriving afterwards would
        // throw on the binding getter.
        timer?.cancel()
        _binding = null;
        // Removes the pending focus-and-keyboard post, which would otherwise read the binding
        // after it has been cleared.
        uiHandler?.removeCallbacksAndMessages(null)
    }
}
