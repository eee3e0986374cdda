/*
 * Binds the tools screen: inflate makes the tree without attaching and bind fetches the back
 * image, the two row containers and the switch with requireViewById, which throws for a missing
 * id.
 */
package com.renvemex.authy.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import com.renvemex.authy.R

/**
 * View binding of `fragment_new_tools`: the links to encrypted backups and recently deleted
 * accounts, and the screenshot switch.
 */
class FragmentNewToolsBinding(
    val root: LinearLayout,
    val ivBack: AppCompatImageView,
    val llEncryptedBackupsListContainer: LinearLayout,
    val llRecentlyDeleted: LinearLayout,
    val swScreenshotSwitch: SwitchCompat
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentNewToolsBinding {
            val view = inflater.inflate(R.layout.fragment_new_tools, parent, false)
            // Attached only on request; a null parent is skipped by the safe call.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Each looked-up view is cast to its field type, so a view of another class fails here.
         */
        fun bind(view: View) = FragmentNewToolsBinding(
            view as LinearLayout,
            view.requireViewById(R.id.ivBack),
            view.requireViewById(R.id.llEncryptedBackupsListContainer),
            view.requireViewById(R.id.llRecentlyDeleted),
            view.requireViewById(R.id.swScreenshotSwitch)
        )
    }
}
