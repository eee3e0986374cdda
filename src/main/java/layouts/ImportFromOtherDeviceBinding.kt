/*
 * Binds the other-device import layout. inflate creates the view tree and adds it to the parent
 * only when asked. bind casts the root to LinearLayout and fetches the back icon and the
 * add-device row by id.
 */
package layouts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.renvemex.authy.R

/**
 * View binding of `fragment_import_from_other_device`: the steps and the button that opens the
 * instructions.
 */
class ImportFromOtherDeviceBinding(
    val root: LinearLayout,
    val ivBack: AppCompatImageView,
    val llAddAnotherDevice: LinearLayout
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ImportFromOtherDeviceBinding {
            val view = inflater.inflate(R.layout.fragment_import_from_other_device, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * requireViewById throws if either id is missing. Each view's type comes from the matching
         * constructor parameter.
         */
        fun bind(view: View) = ImportFromOtherDeviceBinding(
            view as LinearLayout,
            view.requireViewById(R.id.ivBack),
            view.requireViewById(R.id.llAddAnotherDevice)
        )
    }
}
