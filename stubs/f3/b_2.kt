// Stands in for library internals: Material's font-loaded callback target (m: apply the typeface, i: refresh).
package f3

import android.graphics.Typeface

interface b_2 {
    fun m(typeface: Typeface?): Boolean

    fun i(animate: Boolean)
}
