// Stands in for library internals: an ad-measurement SDK's view state builder and node processor.
package omsdk

import android.view.View
import org.json.JSONObject

interface NodeProcessor

interface ViewStateBuilder {
    fun a(view: View?): JSONObject

    fun n(view: View?, state: JSONObject?, processor: NodeProcessor?, isTopLevel: Boolean, deep: Boolean)
}
