/*
 * Builds the app lock screen's binding. inflate creates the layout's view tree and passes it to
 * bind, which looks up each of the six child views by id and fails at once if any is absent.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import com.renvemex.authy.R

/**
 * View binding for `res/layout/app_lock.xml`, the app lock settings screen.
 */
class AppLockBinding private constructor(
    val root: LinearLayout,
    val biometricSwitch: SwitchCompat,
    val card: LinearLayout,
    val icon: AppCompatImageView,
    val layout: LinearLayout,
    val passcodeSwitch: SwitchCompat,
    val title: AppCompatTextView,
) {
    /** The delay row shows the chosen delay in its `title` view. */
    val delayText: AppCompatTextView get() = title

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AppLockBinding {
            // The view is inflated with attachToParent false and added afterwards. The parent
            // still supplies layout parameters, while attaching stays the caller's choice; a null
            // parent with true adds nothing.
            val root = inflater.inflate(R.layout.app_lock, parent, false)
            if (attachToParent) {
                parent?.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): AppLockBinding {
            // Each lookup throws NullPointerException naming the missing id's resource, so a
            // layout without one of these views fails at bind time.
            fun <T : View> required(id: Int): T = rootView.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            // The cast throws ClassCastException if the layout's root is not a LinearLayout.
            return AppLockBinding(
                rootView as LinearLayout,
                required(R.id.biometricSwitch),
                required(R.id.card),
                required(R.id.icon),
                required(R.id.layout),
                required(R.id.passcodeSwitch),
                required(R.id.title),
            )
        }
    }
}
