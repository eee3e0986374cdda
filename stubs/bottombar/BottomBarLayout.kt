// Stands in for library internals: Material's bottom bar that keeps the window insets for its margins.
package bottombar

abstract class BottomBarLayout {
    @JvmField
    var bottomInset = 0

    @JvmField
    var leftInset = 0

    @JvmField
    var rightInset = 0

    abstract fun updateMargins()
}
