// Stands in for library internals: an ad-measurement SDK's device-status constant.
package G

object i {
    @JvmField
    val b: Int = 1
}
