// Stands in for library internals: an ad-measurement SDK's session registry (its sessions).
package omsdk

class AdSessionRegistry(val adSessions: Collection<Any?>) {
    companion object {
        @JvmField
        var instance: AdSessionRegistry? = null
    }
}
