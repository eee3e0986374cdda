// Stands in for library internals: Navigation's steps for finding a view's NavController (go to
// the parent view; read the controller a view holds in its tag).
package g1

import android.view.View
import androidx.navigation.NavController
import java.lang.ref.WeakReference

object b_2 {
    @JvmField
    val i_2: (View) -> View? = { it.parent as? View }

    @JvmField
    val j: (View) -> NavController? = { view ->
        when (val tag = view.getTag(androidx.navigation.R.id.nav_controller_view_tag)) {
            is WeakReference<*> -> tag.get() as? NavController
            is NavController -> tag
            else -> null
        }
    }
}
