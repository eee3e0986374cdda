// Stands in for library internals: an ad-measurement SDK's session registry (b: the sessions).
package X6

class c_2(val b: Collection<Any?>) {
    companion object {
        @JvmField
        var c: c_2? = null
    }
}
