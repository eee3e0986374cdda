/*
 * Binds the PIN keypad layout. inflate creates the view tree and passes it to bind, which resolves
 * eighteen child views by id: ten digit keys, a delete key, a back icon, four PIN dots and two
 * text views.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.renvemex.authy.R

/**
 * View binding for `res/layout/fragment_set_pin.xml`, the PIN keypad screen.
 */
class FragmentSetPinBinding private constructor(
    val root: LinearLayout,
    val btn0: AppCompatTextView,
    val btn1: AppCompatTextView,
    val btn2: AppCompatTextView,
    val btn3: AppCompatTextView,
    val btn4: AppCompatTextView,
    val btn5: AppCompatTextView,
    val btn6: AppCompatTextView,
    val btn7: AppCompatTextView,
    val btn8: AppCompatTextView,
    val btn9: AppCompatTextView,
    val btnDelete: AppCompatImageView,
    val ivBack: AppCompatImageView,
    val ivDot1: AppCompatImageView,
    val ivDot2: AppCompatImageView,
    val ivDot3: AppCompatImageView,
    val ivDot4: AppCompatImageView,
    val tvDescription: AppCompatTextView,
    val tvTitle: AppCompatTextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSetPinBinding {
            // The view is inflated unattached and added only when attachToParent is true and
            // parent is not null. A null parent with true returns a detached view.
            val root = inflater.inflate(R.layout.fragment_set_pin, parent, false)
            if (attachToParent) {
                parent?.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): FragmentSetPinBinding {
            // Throws NullPointerException naming the missing id's resource. A layout without one
            // of the eighteen views therefore fails here, not at first use.
            fun <T : View> required(id: Int): T = rootView.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            // The arguments are positional. btn0 to btn9 must stay in the constructor's order, or
            // digits would be bound to the wrong keys.
            return FragmentSetPinBinding(
                rootView as LinearLayout,
                required(R.id.btn0),
                required(R.id.btn1),
                required(R.id.btn2),
                required(R.id.btn3),
                required(R.id.btn4),
                required(R.id.btn5),
                required(R.id.btn6),
                required(R.id.btn7),
                required(R.id.btn8),
                required(R.id.btn9),
                required(R.id.btnDelete),
                required(R.id.ivBack),
                required(R.id.ivDot1),
                required(R.id.ivDot2),
                required(R.id.ivDot3),
                required(R.id.ivDot4),
                required(R.id.tvDescription),
                required(R.id.tvTitle),
            )
        }
    }
}
