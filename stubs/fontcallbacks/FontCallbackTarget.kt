// Stands in for library internals: Material's font-loaded callback target (applyTypeface, then refresh).
package fontcallbacks

import android.graphics.Typeface

interface FontCallbackTarget {
    fun applyTypeface(typeface: Typeface?): Boolean

    fun refresh(animate: Boolean)
}
