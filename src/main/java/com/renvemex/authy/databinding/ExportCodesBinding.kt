/*
 * Wraps the inflated export screen: inflate builds the view tree and bind looks up each child by
 * id, so a missing id or a root that is not a LinearLayout fails at once.
 */
package com.renvemex.authy.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.renvemex.authy.R

/**
 * View binding of `fragment_export_codes`: the backup password and the buttons that choose where
 * the encrypted backup is written.
 */
class ExportCodesBinding(
    val root: LinearLayout,
    val icon: AppCompatImageView,
    val text: EditText,
    val layoutExport: LinearLayout,
    val layout: LinearLayout
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ExportCodesBinding {
            val view = inflater.inflate(R.layout.fragment_export_codes, parent, false)
            // The tree is inflated unattached and added by hand only when asked; with a null
            // parent nothing is added.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View) = ExportCodesBinding(
            view as LinearLayout,
            view.requireViewById(R.id.icon),
            view.requireViewById(R.id.text),
            view.requireViewById(R.id.layoutExport),
            view.requireViewById(R.id.layout)
        )
    }
}
