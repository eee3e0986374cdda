/*
 * Builds the sign-up screen: onCreateView wires the text links and buttons to SignupClickHandler
 * instances by number, and onViewCreated observes sign-up status and the auth result for the
 * view's lifetime. openLink opens a page in another app, and navigateToMain hands off to
 * SigninFragment.finishAuthFlow.
 */
package com.renvemex.authy.ui.fragment.auth

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.records.ViewUtils
import auth.AuthViewModel
import auth.SignupClickHandler
import auth.SignupStateObserver
import com.renvemex.authy.R
import com.renvemex.authy.databinding.FragmentSignupBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * Sign-up with name, e-mail and password or with Google. The binding exists between onCreateView
 * and onDestroyView only.
 */
@AndroidEntryPoint
class SignupFragment : Fragment() {
    private var _binding: FragmentSignupBinding? = null
    /**
     * Reading it outside that span throws NullPointerException.
     */
    val binding get() = _binding!!

    val viewModel: Lazy<AuthViewModel> = viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSignupBinding.inflate(inflater, container, false)
        binding.tvTerms.setOnClickListener(SignupClickHandler(this, 0))
        binding.tvPrivacy.setOnClickListener(SignupClickHandler(this, 1))
        binding.tvSignIn.setOnClickListener(SignupClickHandler(this, 2))
        // Back and the sign-in link get the same handler number, so both take the same action.
        binding.btnBack.setOnClickListener(SignupClickHandler(this, 2))
        binding.btnEmailSignUp.setOnClickListener(SignupClickHandler(this, 3))
        binding.btnGoogleSignUp.setOnClickListener(SignupClickHandler(this, 4))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewUtils.setupWindowInsets(this, view)
        // Both observers are bound to viewLifecycleOwner, so they detach with the view and are
        // added again when it is recreated.
        viewModel.value.signupStatus.observe(viewLifecycleOwner, SignupStateObserver(this, 0))
        viewModel.value.authResult.observe(viewLifecycleOwner, SignupStateObserver(this, 1))
    }

    /** Opens a web page; the address is trimmed of the whitespace some callers put around it. */
    fun openLink(url: String) {
        try {
            // Fails with ActivityNotFoundException when no installed app handles the view intent
            // for that address.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())))
        } catch (e: ActivityNotFoundException) {
            // A short toast is the only report of the failure; nothing is rethrown.
            Toast.makeText(requireActivity().applicationContext, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
        }
    }

    /** The account is made and signed in: leave the auth flow for the app. */
    fun navigateToMain() {
        SigninFragment.finishAuthFlow(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
