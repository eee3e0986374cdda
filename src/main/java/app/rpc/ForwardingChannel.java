/*
 * Wraps a Channel so that each call it creates is the delegate's call wrapped in a
 * ForwardingClientCall.
 */
package app.rpc;

import app.rpc.api.RpcHeaders;
import app.rpc.api.RpcMethod;
import app.rpc.api.RpcOptions;
import app.rpc.api.RpcTracer;
import app.util.CallOptions;

public final class ForwardingChannel extends ChannelWrapperBase {
    public final Channel channel;
    public final CallOptions callOptions;

    public ForwardingChannel(Channel channel, CallOptions callOptions) {
        this.channel = channel;
        this.callOptions = callOptions;
    }

    @Override
    public final ClientCall newCall(RpcMethod method, RpcHeaders headers, RpcOptions options, RpcTracer[] tracers) {
        // The wrapper receives this channel rather than only the delegate, so it can reach the
        // stored channel and callOptions fields.
        ClientCall newCall = delegate().newCall(method, headers, options, tracers);
        return new ForwardingClientCall(this, newCall);
    }

    @Override
    public final Channel delegate() {
        return this.channel;
    }
}
