// Stands in for library internals: an ad-measurement SDK's view state builder (b_2) and node processor
// (a_2).
package O6

import android.view.View
import org.json.JSONObject

interface a_2

interface b_2 {
    fun a(view: View?): JSONObject

    fun n(view: View?, state: JSONObject?, processor: a_2?, isTopLevel: Boolean, deep: Boolean)
}
