// Stands in for library internals: appcompat's MenuPresenter.Callback under the merged code's names
// (a: onCloseMenu, t: onOpenSubMenu).
package m

import androidx.appcompat.view.menu.MenuBuilder

interface x_2 {
    fun a(menu: MenuBuilder?, allMenusAreClosing: Boolean)

    fun t(subMenu: MenuBuilder?): Boolean
}
