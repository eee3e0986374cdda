/*
 * Builds the splash screen's binding: inflate makes the view and hands it to bind, which casts the
 * root to ConstraintLayout and fetches the unlock image, the progress bar and the ads notice by
 * id.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.renvemex.authy.R

/** View binding of `fragment_splash_screen`. */
class SplashBinding(
    val root: ConstraintLayout,
    val btnUnlock: AppCompatImageView,
    val linearProgressIndicator2: LinearProgressIndicator,
    val tvThisActionMayContainAds: AppCompatTextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SplashBinding {
            // Attach stays false so inflate returns the layout's root for bind; attaching is done
            // separately when asked.
            val view = inflater.inflate(R.layout.fragment_splash_screen, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * requireViewById throws when an id is missing, so a layout without any of the three views
         * fails here rather than later.
         */
        fun bind(view: View) = SplashBinding(
            view as ConstraintLayout,
            view.requireViewById<AppCompatImageView>(R.id.btnUnlock),
            view.requireViewById<LinearProgressIndicator>(R.id.linearProgressIndicator2),
            view.requireViewById<AppCompatTextView>(R.id.tvThisActionMayContainAds)
        )
    }
}
