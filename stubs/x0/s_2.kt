// Stands in for library internals: androidx.core's OnApplyWindowInsetsListener under the merged name.
package x0

import android.view.View

interface s_2 {
    fun G(view: View?, insets: l0_2?): l0_2?
}
