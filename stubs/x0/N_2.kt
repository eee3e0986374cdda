// Stands in for library internals: androidx.core's ViewCompat view-animator map.
package x0

import java.util.WeakHashMap

object N_2 {
    @JvmField
    val a: WeakHashMap<Any?, Any?> = WeakHashMap()
}
