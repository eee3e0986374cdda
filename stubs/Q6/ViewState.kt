// Stands in for library internals: an ad-measurement SDK's view state JSON (b_2.a: x, y, width,
// height) and its device-status switch table (a_2.a).
package Q6

import org.json.JSONObject

object b_2 {
    @JvmStatic
    fun a(x: Int, y: Int, width: Int, height: Int): JSONObject =
        JSONObject().put("x", x).put("y", y).put("width", width).put("height", height)
}

object a_2 {
    @JvmField
    val a: IntArray = intArrayOf(1, 2)
}
