// Stands in for library internals: an ad-measurement SDK's device-status constant (a television's).
package omsdk

object DeviceStatus {
    @JvmField
    val TELEVISION: Int = 1
}
