/*
 * Binds the cloud backup screen: bind fetches the back button, the e-mail text and the sync switch
 * through requiredView, so a missing id throws naming that id's resource.
 */
package com.renvemex.authy.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.renvemex.authy.R

/** View binding of `fragment_back_up`: the cloud backup screen. */
class FragmentBackUpBinding(
    val root: LinearLayout,
    val btnBack: ImageView,
    val tvAccountEmail: TextView,
    val switchSync: SwitchCompat
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentBackUpBinding {
            val view = inflater.inflate(R.layout.fragment_back_up, parent, false)
            // With attachToParent true but a null parent nothing is added, and the caller must
            // place root itself.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * The cast needs a LinearLayout root.
         */
        fun bind(view: View) = FragmentBackUpBinding(
            view as LinearLayout,
            view.requiredView(R.id.btnBack),
            view.requiredView(R.id.tvAccountEmail),
            view.requiredView(R.id.switchSync)
        )
    }
}
