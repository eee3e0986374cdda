package listeners

import android.view.View
import app.wrappers.MultiTypeHandler
import com.renvemex.authy.ui.fragment.main.applock.AppLockFragment
import utils.popBack

/**
 * Clicks on the app lock screen: kind 0 is the back icon, kind 1 the delay row, which opens the
 * delay menu (one item per lock type, the item id being the type's index).
 */
class AppLockClickListener(private val fragment: AppLockFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> fragment.popBack()
            else -> {
                val context = fragment.requireContext()
                // ScreenListener kind 0 carries the fragment to the menu's item handler.
                val popup = PopupMenuState(context, view, ScreenListener(fragment, 0))
                // Item id and order are both the index in lockTypes, which is how a picked item
                // maps back to its type.
                fragment.lockTypes.forEachIndexed { index, lockType ->
                    popup.menu.add(0, index, index, lockType.getLabel(context))
                }
                // A picked item reaches MultiTypeHandler.onMenuItemSelected, which stores it.
                popup.setMenuCallback(MultiTypeHandler(popup, 16))
                popup.show()
            }
        }
    }
}
