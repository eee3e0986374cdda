// Stands in for library internals: androidx.core's AccessibilityViewCommand, performed on a view.
package coreview

import android.view.View

interface AccessibilityViewCommand {
    fun perform(view: View?): Boolean
}
