package app.util

import android.view.View

/**
 * A view binding of a small layout: its root, its layout view and its label; kind tells which
 * layout it binds (9 is item_language).
 */
class GenericBinding(
    @JvmField val root: View,
    @JvmField val layout: Any?,
    @JvmField val label: Any?,
    @JvmField val kind: Int
)
