// Stands in for library internals: the nav controller as the merged bottom-navigation code calls it; its
// destinations are Navigation's NavDestination.
package nav

import android.os.Bundle
import androidx.navigation.NavDestination

interface NavigationController {
    fun currentDestination(): NavDestination?

    fun navigate(id: Int, args: Bundle?)
}
