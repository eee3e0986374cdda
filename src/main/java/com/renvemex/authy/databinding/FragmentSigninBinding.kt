/*
 * Binds the sign-in screen: bind casts the root to ScrollView and fetches the back button, the
 * e-mail and password fields, the forgot-password and sign-up texts, and both sign-in buttons with
 * a LoadingView for each, all through requiredView.
 */
package com.renvemex.authy.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.renvemex.authy.R
import com.renvemex.authy.utls.LoadingView

/** View binding of `fragment_signin`: e-mail and Google sign-in. */
class FragmentSigninBinding(
    val root: ScrollView,
    val btnBack: ImageView,
    val edtEmail: EditText,
    val edtPass: EditText,
    val tvForgotPassword: TextView,
    val btnEmailSignIn: Button,
    val loadingEmail: LoadingView,
    val btnGoogleSignIn: Button,
    val loadingGoogle: LoadingView,
    val tvSignUp: TextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSigninBinding {
            val view = inflater.inflate(R.layout.fragment_signin, parent, false)
            // The root joins parent here only when asked and parent is present.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Each LoadingView lookup follows its button's; a missing id throws naming the resource
         * before any field is set.
         */
        fun bind(view: View) = FragmentSigninBinding(
            view as ScrollView,
            view.requiredView(R.id.btnBack),
            view.requiredView(R.id.edtEmail),
            view.requiredView(R.id.edtPass),
            view.requiredView(R.id.tvForgotPassword),
            view.requiredView(R.id.btnEmailSignIn),
            view.requiredView(R.id.loadingEmail),
            view.requiredView(R.id.btnGoogleSignIn),
            view.requiredView(R.id.loadingGoogle),
            view.requiredView(R.id.tvSignUp)
        )
    }
}
