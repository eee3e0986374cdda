// Stands in for library internals: the parts of Material's shape appearance model (corner
// treatments, corner sizes, edge treatments and the model they are built into).
package shapemodel

/** A corner size. */
open class CornerSize

/** An absolute corner size. */
class AbsoluteCornerSize(@JvmField val size: Float) : CornerSize()

/** An edge treatment. */
open class EdgeTreatment

/** The rounded corner treatment. */
open class RoundedCornerTreatment

/** The cut corner treatment. */
open class CutCornerTreatment

/** The shape appearance model: four corners, four corner sizes and four edges. */
class ShapeAppearanceModel(@JvmField val kind: Int) {
    @JvmField var topLeftCorner: Any? = null
    @JvmField var topRightCorner: Any? = null
    @JvmField var bottomRightCorner: Any? = null
    @JvmField var bottomLeftCorner: Any? = null
    @JvmField var topLeftCornerSize: CornerSize? = null
    @JvmField var topRightCornerSize: CornerSize? = null
    @JvmField var bottomRightCornerSize: CornerSize? = null
    @JvmField var bottomLeftCornerSize: CornerSize? = null
    @JvmField var topEdge: EdgeTreatment? = null
    @JvmField var rightEdge: EdgeTreatment? = null
    @JvmField var bottomEdge: EdgeTreatment? = null
    @JvmField var leftEdge: EdgeTreatment? = null
}
