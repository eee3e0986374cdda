// Stands in for library internals: an ad-measurement SDK's ad session (d: its ad view).
package V6

import java.lang.ref.Reference

interface h_2 {
    val d: Reference<*>
}
