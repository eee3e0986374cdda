// Stands in for library internals: an ad-measurement SDK's tree walker, which visits a root view.
package b7

import android.view.View
import org.json.JSONObject

interface a_2 : Y6.a_2 {
    fun a(view: View, walker: Y6.b_2, state: JSONObject?, deep: Boolean)
}
