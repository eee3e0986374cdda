// Stands in for library internals: an ad-measurement SDK's tree walker, which visits a root view.
package omsdkcopy

import android.view.View
import org.json.JSONObject

interface RootWalker : NodeProcessor {
    fun walk(view: View, walker: ViewStateBuilder, state: JSONObject?, deep: Boolean)
}
