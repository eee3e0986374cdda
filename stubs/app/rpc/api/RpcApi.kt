// Stands in for library internals: gRPC's status, method descriptor, metadata, call options and
// stream tracer, as the merged channel code uses them.
package app.rpc.api

class RpcStatus(val code: String, val description: String?) {
    fun withDescription(description: String?): RpcStatus = RpcStatus(code, description)

    companion object {
        @JvmField
        val DEADLINE_EXCEEDED = RpcStatus("DEADLINE_EXCEEDED", null)
    }
}

class RpcMethod(val fullName: String)

class RpcHeaders

class RpcOptions

open class RpcTracer {
    companion object {
        /** Call option key: how long name resolution delayed the call, in nanoseconds. */
        @JvmField
        val NAME_RESOLUTION_DELAYED = Any()
    }
}
