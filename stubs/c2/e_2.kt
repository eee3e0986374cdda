// Stands in for library internals: Material's text appearance font callback.
package c2

import android.graphics.Typeface

interface e_2 {
    fun y(typeface: Typeface?)
}
