// Stands in for library internals: an ad-measurement SDK's ad session (its ad view).
package omsdk

import java.lang.ref.Reference

interface AdSession {
    val adView: Reference<*>
}
