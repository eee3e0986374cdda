/*
 * Binds the same-device import layout. inflate creates the view tree and adds it to the parent
 * only when asked. bind casts the root to LinearLayout and fetches the back icon and the scan row
 * by id.
 */
package layouts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.renvemex.authy.R

/** View binding of `fragment_add_from_same_device`: the steps and the button that opens the scanner. */
class SameDeviceBinding(
    val root: LinearLayout,
    val ivBack: AppCompatImageView,
    val llScanEntireQr: LinearLayout
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SameDeviceBinding {
            val view = inflater.inflate(R.layout.fragment_add_from_same_device, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * requireViewById throws if either id is missing. The cast throws if the root is not a
         * LinearLayout.
         */
        fun bind(view: View) = SameDeviceBinding(
            view as LinearLayout,
            view.requireViewById(R.id.ivBack),
            view.requireViewById(R.id.llScanEntireQr)
        )
    }
}
