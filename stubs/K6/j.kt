// Stands in for library internals: an ad-measurement SDK's ad session (d: its ad view).
package K6

import java.lang.ref.Reference

interface j {
    val d: Reference<*>
}
