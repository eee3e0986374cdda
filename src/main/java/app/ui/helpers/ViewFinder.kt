package app.ui.helpers

import android.view.View

/** Looks views up among the children of a layout root, as view bindings do. */
object ViewFinder {
    @JvmStatic
    fun findChildViewById(view: View, id: Int): View? = UiUtils.findChildViewById(view, id)
}
