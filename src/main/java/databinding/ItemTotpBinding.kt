package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.renvemex.authy.R

/**
 * View binding of `item_totp`: the card of one account on the home and search lists, with its
 * logo, name, current code, the seconds the code has left and the copy button.
 */
class ItemTotpBinding(
    val root: MaterialCardView,
    val cardTotp: MaterialCardView,
    val ivServiceLogo: AppCompatImageView,
    val tvServiceName: TextView,
    val otpText: TextView,
    val tvTimer: TextView,
    val progressIndicator: CircularProgressIndicator,
    val ivAction: AppCompatImageView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemTotpBinding {
            // Inflated unattached so layout params come from parent; added only on request.
            val view = inflater.inflate(R.layout.item_totp, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * The card is the root itself, so root and cardTotp are the same view.
         */
        fun bind(view: View) = ItemTotpBinding(
            view as MaterialCardView,
            view,
            view.requireViewById(R.id.ivServiceLogo),
            view.requireViewById(R.id.tvServiceName),
            view.requireViewById(R.id.otpText),
            view.requireViewById(R.id.tvTimer),
            view.requireViewById(R.id.progressIndicator),
            view.requireViewById(R.id.ivAction)
        )
    }
}
