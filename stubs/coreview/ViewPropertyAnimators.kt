// Stands in for library internals: androidx.core's ViewCompat view-animator map.
package coreview

import java.util.WeakHashMap

object ViewPropertyAnimators {
    @JvmField
    val map: WeakHashMap<Any?, Any?> = WeakHashMap()
}
