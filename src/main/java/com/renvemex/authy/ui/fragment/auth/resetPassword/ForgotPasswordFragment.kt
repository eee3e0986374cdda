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
import com.renvemex.authy.utls.LoadingView

import app.records.ViewUtils

import app.resetpassword.ForgotPasswordClickListener

/**
 * Screen for requesting a password reset. The view binding exists only between onCreateView and
 * onDestroyView, so callers must not touch it outside that window.
 */
class ForgotPasswordFragment : Fragment() {
    var binding: ForgotPasswordBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(2131558473, container, false)
        // Id reported when a required view is missing from the layout
        var missingId = 2131361962
        val imageView = ViewBindings.findChildViewById<ImageView>(view, 2131361962)
        if (imageView != null) {
            missingId = 2131362071
            val layout = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362071)
            if (layout != null) {
                missingId = 2131362107
                if (ViewBindings.findChildViewById<LinearLayout>(view, 2131362107) != null) {
                    missingId = 2131362133
                    if (ViewBindings.findChildViewById<MaterialCardView>(view, 2131362133) != null) {
                        missingId = 2131362134
                        val editText = ViewBindings.findChildViewById<EditText>(view, 2131362134)
                        if (editText != null) {
                            missingId = 2131362168
                            if (ViewBindings.findChildViewById<TextView>(view, 2131362168) != null) {
                                missingId = 2131362204
                                if (ViewBindings.findChildViewById<ImageView>(view, 2131362204) != null) {
                                    missingId = 2131362259
                                    val loadingView = ViewBindings.findChildViewById<LoadingView>(view, 2131362259)
                                    if (loadingView != null) {
                                        missingId = 2131362264
                                        if (ViewBindings.findChildViewById<TextView>(view, 2131362264) != null) {
                                            missingId = 2131362804
                                            val textView = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362804)
                                            if (textView != null) {
                                                // Some checked views are only verified to exist and
                                                // are not kept in the binding; removing them from
                                                // the layout still fails here.
                                                binding = ForgotPasswordBinding(view as ScrollView, imageView, layout, editText, loadingView, textView)
                                                // The listener index picks which action runs: 0 for
                                                // the image view, 1 for the constraint layout.
                                                imageView.setOnClickListener(ForgotPasswordClickListener(this, 0))
                                                (binding!!.constraintLayout as ConstraintLayout).setOnClickListener(ForgotPasswordClickListener(this, 1))
                                                return binding!!.root as ScrollView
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
        // Reached only when a lookup returned null, since every successful path returns above.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops views from outliving the fragment's view lifecycle.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewUtils.setupWindowInsets(this, view)
    }
}
