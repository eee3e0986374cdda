// Stands in for library internals: Material's text appearance font callback.
package fontcallbacks

import android.graphics.Typeface

interface TextAppearanceFontCallback {
    fun onFontRetrieved(typeface: Typeface?)
}
