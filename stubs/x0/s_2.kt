// Stands in for library internals: androidx.core's OnApplyWindowInsetsListener under the merged name.
package x0

import android.view.View
import androidx.core.view.WindowInsetsCompat

interface s_2 {
    fun G(view: View?, insets: WindowInsetsCompat?): WindowInsetsCompat?
}
