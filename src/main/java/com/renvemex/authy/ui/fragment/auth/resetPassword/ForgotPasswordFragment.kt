/*
 * Inflates the forgot-password layout and checks that every required child view is present, then
 * builds a binding from the root and five of those views. Each lookup first records its id, so a
 * failure throws with the name of the first missing view. Two click listeners share one listener
 * type and are told apart by an index. The binding exists only between view creation and view
 * destruction, and window insets are applied once the view exists.
 */
package com.renvemex.authy.ui.fragment.auth.resetPassword

import databinding.ForgotPasswordBinding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings

import com.google.android.material.card.MaterialCardView
import com.renvemex.authy.R
import com.renvemex.authy.utls.LoadingView

import app.records.ViewUtils

import app.resetpassword.ForgotPasswordClickListener

class ForgotPasswordFragment : Fragment() {
    /**
     * Set only in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists; the !! uses below depend on it having just been assigned.
     */
    var binding: ForgotPasswordBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.forgot_password, container, false)
        // Id reported when a required view is missing from the layout
        var missingId = R.id.btnBack
        val btnBack = ViewBindings.findChildViewById<ImageView>(view, R.id.btnBack)
        // Each nested check runs only if every earlier view was found, so missingId always holds
        // the id of the lookup that failed.
        if (btnBack != null) {
            missingId = R.id.constraintLayout
            val constraintLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.constraintLayout)
            if (constraintLayout != null) {
                missingId = R.id.emailContainer
                // The container, card, title, image and description are only checked for presence;
                // the binding does not keep them.
                if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.emailContainer) != null) {
                    missingId = R.id.emailCard
                    if (ViewBindings.findChildViewById<MaterialCardView>(view, R.id.emailCard) != null) {
                        missingId = R.id.emailInput
                        val emailInput = ViewBindings.findChildViewById<EditText>(view, R.id.emailInput)
                        if (emailInput != null) {
                            missingId = R.id.tvForgotPasswordTitle
                            if (ViewBindings.findChildViewById<TextView>(view, R.id.tvForgotPasswordTitle) != null) {
                                missingId = R.id.ivForgotPassword
                                if (ViewBindings.findChildViewById<ImageView>(view, R.id.ivForgotPassword) != null) {
                                    missingId = R.id.loadingView
                                    val loadingView = ViewBindings.findChildViewById<LoadingView>(view, R.id.loadingView)
                                    if (loadingView != null) {
                                        missingId = R.id.tvForgotPasswordDesc
                                        if (ViewBindings.findChildViewById<TextView>(view, R.id.tvForgotPasswordDesc) != null) {
                                            missingId = R.id.submitButton
                                            val submitButton = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.submitButton)
                                            if (submitButton != null) {
                                                // The root of the inflated layout must be a
                                                // ScrollView, or this cast throws
                                                // ClassCastException.
                                                binding = ForgotPasswordBinding(view as ScrollView, btnBack, constraintLayout, emailInput, loadingView, submitButton)
                                                // The listener index picks which action runs: 0 for
                                                // the back button, 1 for the constraint layout.
                                                btnBack.setOnClickListener(ForgotPasswordClickListener(this, 0))
                                                binding!!.constraintLayout.setOnClickListener(ForgotPasswordClickListener(this, 1))
                                                return binding!!.root
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the recorded id into its
        // full resource name for the message.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the binding does not outlive the view, even though the
        // fragment itself may live on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has returned the root, so the insets are applied to the finished
        // view tree.
        ViewUtils.setupWindowInsets(this, view)
    }
}
