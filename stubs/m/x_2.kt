// Stands in for library internals: appcompat's MenuPresenter.Callback under the merged code's names
// (a: onCloseMenu, t: onOpenSubMenu).
package m

interface x_2 {
    fun a(menu: m_2?, allMenusAreClosing: Boolean)

    fun t(subMenu: m_2?): Boolean
}
