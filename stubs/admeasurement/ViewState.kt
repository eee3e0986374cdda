// Stands in for library internals: an ad-measurement SDK's view state JSON (ViewStateJson.create: x, y,
// width, height) and its device-status switch table (DeviceStatusSwitch.table).
package admeasurement

import org.json.JSONObject

object ViewStateJson {
    @JvmStatic
    fun create(x: Int, y: Int, width: Int, height: Int): JSONObject =
        JSONObject().put("x", x).put("y", y).put("width", width).put("height", height)
}

object DeviceStatusSwitch {
    @JvmField
    val table: IntArray = intArrayOf(1, 2)
}
