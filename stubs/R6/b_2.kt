// Stands in for library internals: an ad-measurement SDK's tree walker, which visits a root view.
package R6

import android.view.View
import org.json.JSONObject

interface b_2 : O6.a_2 {
    fun a(view: View, walker: O6.b_2, state: JSONObject?, deep: Boolean)
}
