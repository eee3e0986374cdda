// Stands in for library internals: gRPC's call options (options by key).
package app.util

class CallOptions(private val options: Map<Any, Any?> = emptyMap()) {
    /**
     * A missing key gives null, unlike gRPC, which gives the key's default.
     */
    fun getOption(key: Any): Any? = options[key]
}
