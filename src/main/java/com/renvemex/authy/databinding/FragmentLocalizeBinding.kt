/*
 * Binds the language screen: back button, done text and the language RecyclerView, each fetched
 * with requiredView so a missing id throws with its resource name.
 */
package com.renvemex.authy.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvemex.authy.R

/** View binding of `fragment_localize`: the language list. */
class FragmentLocalizeBinding(
    val root: LinearLayout,
    val btnBack: ImageView,
    val btnDone: TextView,
    val rvLanguages: RecyclerView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentLocalizeBinding {
            val view = inflater.inflate(R.layout.fragment_localize, parent, false)
            if (attachToParent) parent?.addView(view)
            // bind runs whether or not the view was attached, so the fields are the same either
            // way.
            return bind(view)
        }

        /**
         * Root must be a LinearLayout.
         */
        fun bind(view: View) = FragmentLocalizeBinding(
            view as LinearLayout,
            view.requiredView(R.id.btnBack),
            view.requiredView(R.id.btnDone),
            view.requiredView(R.id.rvLanguages)
        )
    }
}
