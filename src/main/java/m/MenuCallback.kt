package m

import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder

/** appcompat's MenuBuilder.Callback under the names the app's handlers use. */
interface MenuCallback : MenuBuilder.Callback {
    fun onDelayOptionSelected(menu: MenuBuilder, item: MenuItem): Boolean

    fun onMenuChanged(menu: MenuBuilder)

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean = onDelayOptionSelected(menu, item)

    override fun onMenuModeChange(menu: MenuBuilder) = onMenuChanged(menu)
}
