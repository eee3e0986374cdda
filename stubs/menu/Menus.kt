// Stands in for library internals: appcompat's menu callbacks under the merged code's names; the menu is
// appcompat's MenuBuilder.
package menu

import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder

interface PresenterCallback {
    fun onPanelChanged(menu: MenuBuilder, open: Boolean)

    fun onMenuOpened(menu: MenuBuilder): Boolean
}

interface MenuCallback {
    fun handleNavigationItem(menu: MenuBuilder, item: MenuItem): Boolean

    fun onPreparePanel(menu: MenuBuilder)
}
