// Stands in for library internals: androidx.core's OnApplyWindowInsetsListener.
package coreview

import android.view.View
import androidx.core.view.WindowInsetsCompat

interface OnApplyWindowInsetsListener {
    fun onApplyWindowInsets(view: View?, insets: WindowInsetsCompat?): WindowInsetsCompat?
}
