/*
 * Binds the settings screen: bind casts the root to FrameLayout and fetches the back button, the
 * e-mail text, fifteen row TextViews and a LoadingView by id through requiredView. Every row has
 * its own field, so a row added to the layout needs a matching constructor parameter and a lookup
 * here, in the same position.
 */
package com.renvemex.authy.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.renvemex.authy.R
import com.renvemex.authy.utls.LoadingView

/** View binding of `fragment_settings`: the settings rows and the loading view over them. */
class FragmentSettingsBinding(
    val root: FrameLayout,
    val btnBack: ImageView,
    val tvAccountEmail: TextView,
    val rowPremium: TextView,
    val rowCloudBackup: TextView,
    val rowImport: TextView,
    val rowClone: TextView,
    val rowAppLock: TextView,
    val rowLanguage: TextView,
    val rowHelp: TextView,
    val rowFeedback: TextView,
    val rowWidget: TextView,
    val rowRate: TextView,
    val rowShare: TextView,
    val rowTerms: TextView,
    val rowPrivacy: TextView,
    val rowSignOut: TextView,
    val rowDeleteAccount: TextView,
    val loadingView: LoadingView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSettingsBinding {
            val view = inflater.inflate(R.layout.fragment_settings, parent, false)
            // The root is added to parent only when attachToParent is true and parent is not null.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Arguments are positional and all rows share the TextView type, so swapping two lookups
         * would compile and bind the wrong rows.
         */
        fun bind(view: View) = FragmentSettingsBinding(
            view as FrameLayout,
            view.requiredView(R.id.btnBack),
            view.requiredView(R.id.tvAccountEmail),
            view.requiredView(R.id.rowPremium),
            view.requiredView(R.id.rowCloudBackup),
            view.requiredView(R.id.rowImport),
            view.requiredView(R.id.rowClone),
            view.requiredView(R.id.rowAppLock),
            view.requiredView(R.id.rowLanguage),
            view.requiredView(R.id.rowHelp),
            view.requiredView(R.id.rowFeedback),
            view.requiredView(R.id.rowWidget),
            view.requiredView(R.id.rowRate),
            view.requiredView(R.id.rowShare),
            view.requiredView(R.id.rowTerms),
            view.requiredView(R.id.rowPrivacy),
            view.requiredView(R.id.rowSignOut),
            view.requiredView(R.id.rowDeleteAccount),
            view.requiredView(R.id.loadingView)
        )
    }
}
