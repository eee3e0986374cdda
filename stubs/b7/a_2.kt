// Stands in for library internals: an ad-measurement SDK's tree walker, which visits a root view.
package b7

import android.view.View
import org.json.JSONObject

interface a_2 : omsdkcopy.NodeProcessor {
    fun a(view: View, walker: omsdkcopy.ViewStateBuilder, state: JSONObject?, deep: Boolean)
}
