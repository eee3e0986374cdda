/*
 * Holds the add-account screen's root and six children; inflate builds the tree and bind fetches
 * each child with requireViewById, whose type is taken from the constructor parameter it fills.
 */
package com.renvemex.authy.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.renvemex.authy.R

/**
 * View binding of `fragment_add_account`: the camera preview with the back, torch, gallery,
 * manual-entry and import buttons.
 */
class FragmentAddAccountBinding(
    val root: ConstraintLayout,
    val previewView: FrameLayout,
    val ivBack: AppCompatImageView,
    val torchIcon: AppCompatImageView,
    val ivGallery: AppCompatImageView,
    val ivManualEntry: AppCompatImageView,
    val tvImportFromGoogle: AppCompatTextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentAddAccountBinding {
            // Passing parent lets its layout params apply, while false keeps the view detached
            // until the line below decides.
            val view = inflater.inflate(R.layout.fragment_add_account, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * A root other than ConstraintLayout fails with ClassCastException; a missing id fails
         * inside requireViewById, before any field is set.
         */
        fun bind(view: View) = FragmentAddAccountBinding(
            view as ConstraintLayout,
            view.requireViewById(R.id.previewView),
            view.requireViewById(R.id.ivBack),
            view.requireViewById(R.id.torchIcon),
            view.requireViewById(R.id.ivGallery),
            view.requireViewById(R.id.ivManualEntry),
            view.requireViewById(R.id.tvImportFromGoogle)
        )
    }
}
