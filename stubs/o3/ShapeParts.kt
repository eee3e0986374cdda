// Stands in for library internals: the parts of Material's shape appearance model (corner
// treatments, corner sizes, edge treatments and the model they are built into).
package o3

/** A corner size. */
open class c_2

/** An absolute corner size. */
class a_2(@JvmField val size: Float) : c_2()

/** An edge treatment. */
open class e_2

/** The rounded corner treatment. */
open class i

/** The cut corner treatment. */
open class d_2

/** The shape appearance model: four corners, four corner sizes and four edges. */
class j(@JvmField val kind: Int) {
    @JvmField var a: Any? = null
    @JvmField var b: Any? = null
    @JvmField var c: Any? = null
    @JvmField var d: Any? = null
    @JvmField var e: c_2? = null
    @JvmField var f: c_2? = null
    @JvmField var g: c_2? = null
    @JvmField var h: c_2? = null
    @JvmField var i: e_2? = null
    @JvmField var j: e_2? = null
    @JvmField var k: e_2? = null
    @JvmField var l: e_2? = null
}
