/*
 * Binds the single-account editing screen: bind casts the root to ConstraintLayout, fetches nine
 * child views by id and wraps the nested ad container in a NativeAndBannerContainerBinding, so
 * that part's own lookups run in the same call. Any missing id or wrong root type throws before
 * the binding exists.
 */
package com.renvemex.authy.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.renvemex.authy.R

/**
 * View binding of `fragment_edit_auth`: one account's name (editable), its code with the seconds
 * left, and the ad slot.
 */
class FragmentEditAuthBinding(
    val root: ConstraintLayout,
    val ivThreeDots: AppCompatImageView,
    val etAccountName: EditText,
    val appCompatImageView5: AppCompatImageView,
    val appCompatImageView2: AppCompatImageView,
    val tvCode: TextView,
    val reload: AppCompatImageView,
    val tvRefreshTime: TextView,
    val countdownRefreshAnimView: CircularProgressIndicator,
    val nativeAndBannerContainer: NativeAndBannerContainerBinding
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentEditAuthBinding {
            val view = inflater.inflate(R.layout.fragment_edit_auth, parent, false)
            // Added after inflating, so bind below sees the same tree whether or not it was
            // attached.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * The nested container is looked up here and then searched for its own native and banner
         * children; if either is absent the whole bind fails.
         */
        fun bind(view: View) = FragmentEditAuthBinding(
            view as ConstraintLayout,
            view.requireViewById(R.id.ivThreeDots),
            view.requireViewById(R.id.etAccountName),
            view.requireViewById(R.id.appCompatImageView5),
            view.requireViewById(R.id.appCompatImageView2),
            view.requireViewById(R.id.tvCode),
            view.requireViewById(R.id.reload),
            view.requireViewById(R.id.tvRefreshTime),
            view.requireViewById(R.id.countdownRefreshAnimView),
            NativeAndBannerContainerBinding.bind(view.requireViewById(R.id.nativeAndBannerContainer))
        )
    }
}
