// Stands in for library internals: an ad-measurement SDK's tree walker, which visits a root view.
package omsdk

import android.view.View
import org.json.JSONObject

interface TreeWalker : NodeProcessor {
    fun a(view: View, walker: ViewStateBuilder, state: JSONObject?, deep: Boolean)
}
