// Stands in for library internals: androidx.core's AccessibilityViewCommand, performed on a view.
package y0

import android.view.View

interface n_2 {
    fun k(view: View?): Boolean
}
