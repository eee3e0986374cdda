// Stands in for library internals: gRPC's channel, client call, forwarding channel base, call context
// with its stream, and the diagnostics text builder, as the merged channel code uses them.
package app.rpc

import app.rpc.api.RpcHeaders
import app.rpc.api.RpcMethod
import app.rpc.api.RpcOptions
import app.rpc.api.RpcStatus
import app.rpc.api.RpcTracer
import app.util.CallOptions

abstract class Channel {
    abstract fun newCall(method: RpcMethod, headers: RpcHeaders, options: RpcOptions, tracers: Array<RpcTracer>): ClientCall
}

abstract class ChannelWrapperBase : Channel() {
    abstract fun delegate(): Channel
}

open class ClientCall

class ForwardingClientCall(val channel: Channel, val call: ClientCall) : ClientCall()

interface CallStream {
    fun appendDiagnostics(diagnostics: DiagnosticsBuilder)

    fun cancel(status: RpcStatus)
}

class DiagnosticsBuilder

class CallContext(@JvmField val stream: CallStream, @JvmField val callOptions: CallOptions) {
    companion object {
        const val NANOS_PER_SECOND = 1.0E9
    }
}
