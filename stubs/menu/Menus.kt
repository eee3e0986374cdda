// Stands in for library internals: appcompat's menu callbacks under the merged code's names; the menu is
// appcompat's MenuBuilder.
package menu

import android.view.MenuItem

typealias PanelMenu = androidx.appcompat.view.menu.MenuBuilder

interface PresenterCallback {
    fun onPanelChanged(menu: PanelMenu, open: Boolean)

    fun onMenuOpened(menu: PanelMenu): Boolean
}

interface MenuCallback {
    fun handleNavigationItem(menu: PanelMenu, item: MenuItem): Boolean

    fun onPreparePanel(menu: PanelMenu)
}
