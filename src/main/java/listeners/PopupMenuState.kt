package listeners

import android.content.Context
import android.view.View
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.PopupMenu

/**
 * A popup menu that keeps the listener its item handler reads ([listener]); the handler is set as
 * the menu's callback with [setMenuCallback].
 */
class PopupMenuState(context: Context, anchor: View, @JvmField var listener: Any?) : PopupMenu(context, anchor) {
    /**
     * This replaces the callback PopupMenu set on its MenuBuilder, so PopupMenu's own item-click
     * listener is no longer called.
     */
    fun setMenuCallback(callback: MenuBuilder.Callback) {
        (menu as MenuBuilder).setCallback(callback)
    }
}
