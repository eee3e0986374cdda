/*
 * Binds the premium screen layout. inflate creates the view tree and adds it to the parent only
 * when asked. bind casts the root to LinearLayout and fetches five children with
 * View.requireViewById.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renvemex.authy.R

/** View binding of `fragment_subscription`: the premium screen. */
class FragmentSubscriptionBinding(
    val root: LinearLayout,
    val imageView: ImageView,
    val button: Button,
    val firstText: TextView,
    val secondText: TextView,
    val thirdText: TextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSubscriptionBinding {
            val view = inflater.inflate(R.layout.fragment_subscription, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * requireViewById throws IllegalArgumentException when no view has the id, so a missing
         * child fails here. The type arguments fix what each lookup returns.
         */
        fun bind(view: View) = FragmentSubscriptionBinding(
            view as LinearLayout,
            view.requireViewById<ImageView>(R.id.imageView),
            view.requireViewById<Button>(R.id.button),
            view.requireViewById<TextView>(R.id.firstText),
            view.requireViewById<TextView>(R.id.secondText),
            view.requireViewById<TextView>(R.id.thirdText)
        )
    }
}
