// Stands in for library internals: an ad-measurement SDK's tree walker, which visits a root view.
package admeasurement

import android.view.View
import org.json.JSONObject

interface RootWalker : omsdkcopy.NodeProcessor {
    fun walk(view: View, walker: omsdkcopy.ViewStateBuilder, state: JSONObject?, deep: Boolean)
}
