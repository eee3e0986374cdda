// Stands in for library internals: the bottom navigation's item-selected lambda, which captures the nav
// controller (first) and the activity (second).
package callbacks

import navbar.ItemSelectedListener

class CapturingCallback(@JvmField val first: Any?, @JvmField val second: Any?) : ItemSelectedListener
