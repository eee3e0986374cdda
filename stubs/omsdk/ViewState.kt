// Stands in for library internals: an ad-measurement SDK's view state JSON (built from x, y,
// width and height) and its device-status switch table.
package omsdk

import org.json.JSONObject

object ViewStateJson {
    @JvmStatic
    fun build(x: Int, y: Int, width: Int, height: Int): JSONObject =
        JSONObject().put("x", x).put("y", y).put("width", width).put("height", height)
}

object DeviceStatusSwitch {
    @JvmField
    val mapping: IntArray = intArrayOf(1, 2)
}
