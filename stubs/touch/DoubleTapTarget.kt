// Stands in for library internals: a view component that tracks double taps (TouchHandler's last kind):
// lastTapTime is the time of the previous tap, recentTap whether it was recent, onTap() acts on the tap.
package touch

abstract class DoubleTapTarget {
    @JvmField
    var lastTapTime = 0L

    @JvmField
    var recentTap = false

    abstract fun onTap()
}
