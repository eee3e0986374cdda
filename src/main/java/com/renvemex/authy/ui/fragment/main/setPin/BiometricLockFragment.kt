/*
 * Shows a lock screen that asks for strong biometric authentication as soon as its view is
 * created, and again each time the fingerprint image is tapped. onCreateView inflates the layout,
 * checks that three views exist and keeps the root and fingerprint image in binding, which
 * onViewCreated then relies on. A successful prompt opens MainActivity and finishes the host
 * activity. Errors are ignored, so the user stays here and can retry, and back presses are
 * swallowed while the view exists.
 */
package com.renvemex.authy.ui.fragment.main.setPin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import callbacks.AuthResultCallback
import com.renvemex.authy.R
import com.renvemex.authy.ui.activities.MainActivity
import prompt.BiometricPromptBuilder
import app.records.ViewUtils
import app.support.DelegatingHandler

class BiometricLockFragment : Fragment() {

    private  var binding: DelegatingHandler? = null

    fun showBiometricPrompt() {
       // Skips the prompt once the fragment manager has saved its state, such as when this is
       // called while the activity is stopping.
       if (requireActivity().supportFragmentManager.isStateSaved) return
        val activity = requireActivity()
        val onSuccess = {
            ViewUtils.openActivity(this, MainActivity::class.java)
            requireActivity().finish()
        }
        // Empty on purpose in effect: a failed or cancelled attempt leaves the screen as it is,
        // and tapping the fingerprint image starts a new prompt.
        val onError = {}
        // Callbacks run on the main executor, so onSuccess can start an activity and finish this
        // one directly.
        val biometricPrompt = BiometricPrompt(this, ContextCompat.getMainExecutor(activity),
            AuthResultCallback(onError, onSuccess)
        )
        val promptInfo = BiometricPromptBuilder().apply {
            title = "Biometric Authentication"
            subtitle = "Log in using your biometric credentials"
            negativeButtonText = "Cancel"
            authenticators = BiometricManager.Authenticators.BIOMETRIC_STRONG
        }.build()
        biometricPrompt.authenticate(promptInfo)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_biometric_lock, container, false)
        // ivBack and tvTitle are only checked for presence and not kept; a missing one throws with
        // its resource name.
        if (view.findViewById<AppCompatImageView>(R.id.ivBack) == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ivBack))
        }
        if (view.findViewById<AppCompatTextView>(R.id.tvTitle) == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvTitle))
        }
        val ivFingerprint = view.findViewById<AppCompatImageView>(R.id.ivFingerprint)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ivFingerprint))

        // Assumes the layout root is a ConstraintLayout; binding is null until this line, so
        // onViewCreated's binding!! depends on onCreateView running first.
        binding = DelegatingHandler(view as ConstraintLayout, ivFingerprint)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the empty handler is removed with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back navigation is disabled on the lock screen
            }
        })
        binding!!.ivFingerprint.setOnClickListener {
            showBiometricPrompt()
        }
        showBiometricPrompt()
    }

}
