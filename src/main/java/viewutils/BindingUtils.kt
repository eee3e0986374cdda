package viewutils

import android.view.View
import app.ui.helpers.UiUtils

/** Looks views up among the children of a layout root, as view bindings do. */
object BindingUtils {
    @JvmStatic
    fun findChildViewById(view: View, id: Int): View? = UiUtils.findChildViewById(view, id)
}
