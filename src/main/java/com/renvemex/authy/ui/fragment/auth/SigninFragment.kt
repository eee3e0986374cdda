/*
 * Builds the sign-in screen in onCreateView, wiring each button to a SigninClickHandler chosen by
 * number and the forgot-password text to a navigation action, then observes the view model's
 * sign-in status and auth result for the view's lifetime. finishAuthFlow, shared with
 * SignupFragment, clears the global AuthFlags and either finishes the activity or opens the main
 * screen.
 */
package com.renvemex.authy.ui.fragment.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.records.ViewUtils
import auth.AuthFlags
import auth.AuthViewModel
import auth.SigninClickHandler
import auth.SigninStateObserver
import com.renvemex.authy.R
import com.renvemex.authy.databinding.FragmentSigninBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * Sign-in with e-mail and password or with Google. The binding exists between onCreateView and
 * onDestroyView only.
 */
@AndroidEntryPoint
class SigninFragment : Fragment() {
    private var _binding: FragmentSigninBinding? = null
    /**
     * Throws NullPointerException when read before onCreateView or after onDestroyView.
     */
    val binding get() = _binding!!

    /**
     * The view model is created on the first read of value, scoped to this fragment.
     */
    val viewModel: Lazy<AuthViewModel> = viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSigninBinding.inflate(inflater, container, false)
        // Marked active as soon as the view is built; finishAuthFlow is what clears it.
        AuthFlags.isAuthFlowActive = true
        binding.btnBack.setOnClickListener(SigninClickHandler(this, 0))
        binding.tvSignUp.setOnClickListener(SigninClickHandler(this, 1))
        binding.btnEmailSignIn.setOnClickListener(SigninClickHandler(this, 2))
        binding.btnGoogleSignIn.setOnClickListener(SigninClickHandler(this, 3))
        binding.tvForgotPassword.setOnClickListener {
            ViewUtils.navigate(this, R.id.signin_page_fragment, R.id.action_signin_page_fragment_to_forgotPasswordFragment, null)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewUtils.setupWindowInsets(this, view)
        // Observing with viewLifecycleOwner stops delivery at onDestroyView, so nothing arrives
        // after the binding is cleared.
        viewModel.value.signinStatus.observe(viewLifecycleOwner, SigninStateObserver(this, 0))
        viewModel.value.authResult.observe(viewLifecycleOwner, SigninStateObserver(this, 1))
    }

    /** The user is signed in: leave the auth flow for the app. */
    fun navigateToMain() {
        finishAuthFlow(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        /**
         * Opened from settings, the auth screen closes and settings shows again; otherwise the main
         * screen opens in its place.
         */
        fun finishAuthFlow(fragment: Fragment) {
            // Returns with no change once the activity is finishing, so a call after finish() does
            // nothing, flags included.
            if (fragment.requireActivity().isFinishing) return
            AuthFlags.isAuthFlowActive = false
            if (AuthFlags.openedFromSettings) {
                // Reset before finishing so the next auth flow defaults to opening main.
                AuthFlags.openedFromSettings = false
                fragment.requireActivity().finish()
            } else {
                ViewUtils.openMain(fragment)
            }
        }
    }
}
