// Stands in for library internals: a view component that tracks double taps (TouchHandler's last kind): o is
// the time of the previous tap, m whether it was recent, u() acts on the tap.
package r3

abstract class j {
    @JvmField
    var o = 0L

    @JvmField
    var m = false

    abstract fun u()
}
