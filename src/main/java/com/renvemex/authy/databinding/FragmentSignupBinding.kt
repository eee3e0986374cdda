/*
 * Binds the sign-up screen: bind casts the root to ScrollView and fetches by id the back button,
 * the name, e-mail and password fields, the e-mail and Google buttons with a LoadingView each, and
 * the terms, privacy and sign-in texts.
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

/** View binding of `fragment_signup`: e-mail and Google sign-up. */
class FragmentSignupBinding(
    val root: ScrollView,
    val btnBack: ImageView,
    val edtName: EditText,
    val edtEmail: EditText,
    val edtPass: EditText,
    val btnEmailSignUp: Button,
    val loadingEmail: LoadingView,
    val btnGoogleSignUp: Button,
    val loadingGoogle: LoadingView,
    val tvTerms: TextView,
    val tvPrivacy: TextView,
    val tvSignIn: TextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSignupBinding {
            val view = inflater.inflate(R.layout.fragment_signup, parent, false)
            // The view is inflated detached, then added when attachToParent is true and parent is
            // not null.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Arguments are positional and the three EditTexts share a type, so their order here must
         * match the constructor or the fields swap silently.
         */
        fun bind(view: View) = FragmentSignupBinding(
            view as ScrollView,
            view.requiredView(R.id.btnBack),
            view.requiredView(R.id.edtName),
            view.requiredView(R.id.edtEmail),
            view.requiredView(R.id.edtPass),
            view.requiredView(R.id.btnEmailSignUp),
            view.requiredView(R.id.loadingEmail),
            view.requiredView(R.id.btnGoogleSignUp),
            view.requiredView(R.id.loadingGoogle),
            view.requiredView(R.id.tvTerms),
            view.requiredView(R.id.tvPrivacy),
            view.requiredView(R.id.tvSignIn)
        )
    }
}
