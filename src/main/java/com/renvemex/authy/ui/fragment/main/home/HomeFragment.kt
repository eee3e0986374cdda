/*
 * Shows the home screen of stored codes. It shows or hides the premium icon based on the
 * lifeTimeAccess preference and offers the notification permission dialog once. Toolbar clicks go
 * to HomeToolbarClickListener, and view-model state goes to HomeStateObserver, each with an index
 * that says which source it serves. The public binding and adapter properties expose the view and
 * list state to code outside this class. onResume reloads the codes when an ad refresh flag or a
 * first-login flag is set.
 */
package com.renvemex.authy.ui.fragment.main.home

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import adstate.AdShowState
import analytics.Analytics
import auth.AuthFlags
import app.tasks.BackPressedCallback
import app.totp2.HomeStateObserver
import app.totp2.HomeToolbarClickListener
import app.totp2.HomeViewModel
import app.totp2.TotpAdapter
import app.ui.dialogs.showPermissionDialog
import app.util.PreferenceManager
import app.records.hide
import app.records.show
import com.google.firebase.auth.FirebaseAuth
import com.renvemex.authy.databinding.FragmentHomeBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class HomeFragment : Fragment() {

    val viewModel: HomeViewModel by viewModels()

    @Inject
    lateinit var preferenceManager: PreferenceManager
    @Inject
    lateinit var  firebaseAuth: FirebaseAuth
    var permissionRequested = false
    var reloadAfterDelete: Boolean = false

    /**
     * Reading adapter before anything assigns this field throws an
     * UninitializedPropertyAccessException.
     */
    lateinit var itemAdapter: TotpAdapter

    private var _binding: FragmentHomeBinding? = null
    private val bind get() = _binding!!

    /** The view's binding, or null while the fragment has no view. */
    val binding: FragmentHomeBinding? get() = _binding

    /** The account list's adapter; the list observer replaces it on every load. */
    var adapter: TotpAdapter
        get() = itemAdapter
        set(value) {
            itemAdapter = value
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        // Runs right after inflation so the icon is correct on the first draw; onResume repeats it
        // so the icon follows the preference on every return.
        updatePremiumVisibility()

        // The notification permission dialog is offered at most once per process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permissions = arrayOf(Manifest.permission.POST_NOTIFICATIONS)
            // The flag is set before the grant check, so even when the permission is already
            // granted, the dialog is not offered again while the flag stays set.
            if (!AuthFlags.notificationDialogShown) {
                AuthFlags.notificationDialogShown = true
                if (ContextCompat.checkSelfPermission(requireContext(), permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                    // The positive action requests the permission with request code 1, and the
                    // negative action does nothing.
                    showPermissionDialog(requireContext(), layoutInflater, "notification",
                        { requestPermissions(permissions, 1) }, {})
                }
            }
        }

        // The shared listener tells the icons apart by index: 0 for left, 1 for right and 2 for
        // premium.
        bind.imgLeft.setOnClickListener(HomeToolbarClickListener(this, 0))
         bind.imgRight.setOnClickListener(HomeToolbarClickListener(this, 1))
         bind.imgPremium.setOnClickListener(HomeToolbarClickListener(this, 2))

         // Observers use the same scheme: 0 for codes, 1 for premium and 2 for sync. Because they
         // are bound to viewLifecycleOwner, they stop when the view is destroyed.
         viewModel.codesState.observe(viewLifecycleOwner, HomeStateObserver(this, 0))
        viewModel.premiumState.observe(viewLifecycleOwner, HomeStateObserver(this, 1))
        viewModel.syncState.observe(viewLifecycleOwner, HomeStateObserver(this, 2))

        return bind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Analytics.logEvent("home_screen_on_create", "home_screen_on_create")

        val onBackPressedDispatcher = requireActivity().onBackPressedDispatcher
        // Tying the callback to the view's lifecycle removes it on view destruction, so callbacks
        // don't pile up when the view is recreated.
        onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressedCallback(this, 8))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        updatePremiumVisibility()
        // The flag is cleared before loading, so setting it once causes a single reload.
        if (AdShowState.shouldRefresh) {
            AdShowState.shouldRefresh = false
            viewModel.loadCodes()
        }
        // The stored preference and the in-memory flag are both reset before loading. If this
        // check and the ad refresh flag both hold, loadCodes runs twice in the same resume.
        if (preferenceManager.preferences.getBoolean("isFirstLogin", false) || AuthFlags.firstLoginPending) {
            AuthFlags.firstLoginPending = false
            preferenceManager.preferences.edit().putBoolean("isFirstLogin", false).apply()
            viewModel.loadCodes()
        }
    }



    fun updatePremiumVisibility() {
        // The preference defaults to false, so the premium icon stays visible until the preference
        // is set to true.
        if (preferenceManager.preferences.getBoolean("lifeTimeAccess", false)) {
            bind.imgPremium.hide()
        } else {
            bind.imgPremium.show()
        }
    }


   }
