// Stands in for library internals: appcompat's window delegate as its panel callbacks use it.
package delegates

import android.view.Window
import androidx.appcompat.view.menu.MenuBuilder

interface WindowDelegate {
    val window: Window

    fun closeMenu(menu: MenuBuilder)
}
