package layouts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.renvemex.authy.R

/**
 * View binding of `fragment_import_from_google`: the two ways to import (from this device or from
 * another one) and the frame the chosen step opens in.
 */
class ImportFromGoogleBinding(
    val root: FrameLayout,
    val ivBack: AppCompatImageView,
    val llFromSameDevice: LinearLayout,
    val llFromOtherDevice: LinearLayout,
    val container: FrameLayout
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ImportFromGoogleBinding {
            // Inflated unattached so layout params come from parent; added only on request.
            val view = inflater.inflate(R.layout.fragment_import_from_google, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * The root must be a FrameLayout, or the cast throws ClassCastException.
         */
        fun bind(view: View) = ImportFromGoogleBinding(
            view as FrameLayout,
            view.requireViewById(R.id.ivBack),
            view.requireViewById(R.id.llFromSameDevice),
            view.requireViewById(R.id.llFromOtherDevice),
            view.requireViewById(R.id.container)
        )
    }
}
