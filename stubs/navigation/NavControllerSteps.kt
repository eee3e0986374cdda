// Stands in for library internals: Navigation's steps for finding a view's NavController (go to
// the parent view; read the controller a view holds in its tag).
package navigation

import android.view.View
import androidx.navigation.NavController
import java.lang.ref.WeakReference

object NavControllerSteps {
    @JvmField
    val parentView: (View) -> View? = { it.parent as? View }

    @JvmField
    val viewNavController: (View) -> NavController? = { view ->
        when (val tag = view.getTag(androidx.navigation.R.id.nav_controller_view_tag)) {
            is WeakReference<*> -> tag.get() as? NavController
            is NavController -> tag
            else -> null
        }
    }
}
