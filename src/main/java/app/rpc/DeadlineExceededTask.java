/*
 * Builds a deadline-exceeded message for a call and cancels the call's stream with it. The message
 * combines three parts: the deadline as signed seconds with nine decimals, any name-resolution
 * delay recorded in the call options, and diagnostics gathered from the stream. As a Runnable, it
 * does its work only when run.
 */
package app.rpc;

import app.rpc.api.RpcStatus;
import app.rpc.api.RpcTracer;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class DeadlineExceededTask implements Runnable {
    public final CallContext owner;
    public final long deadlineNanos;

    public DeadlineExceededTask(CallContext callContext, long deadlineNanos) {
        this.owner = callContext;
        this.deadlineNanos = deadlineNanos;
    }

    @Override
    public final void run() {
        DiagnosticsBuilder diagnostics = new DiagnosticsBuilder();
        CallContext callContext = this.owner;
        // The stream fills the builder before the message is formed, and the builder's text goes
        // last in the message.
        callContext.stream.appendDiagnostics(diagnostics);
        long deadline = this.deadlineNanos;
        long abs = Math.abs(deadline);
        TimeUnit timeUnit = TimeUnit.SECONDS;
        long seconds = abs / timeUnit.toNanos(1);
        long nanos = Math.abs(deadline) % timeUnit.toNanos(1);
        StringBuilder sb = new StringBuilder("deadline exceeded after ");
        // The sign is added on its own because seconds and nanos come from the absolute value, so
        // -1500000000 gives "-1.500000000s".
        if (deadline < 0) {
            sb.append('-');
        }
        sb.append(seconds);
        Locale locale = Locale.US;
        sb.append(String.format(locale, ".%09d", new Object[]{Long.valueOf(nanos)}));
        sb.append("s. ");
        Long delayNanos = (Long) callContext.callOptions.getOption(RpcTracer.NAME_RESOLUTION_DELAYED);
        // If the option is absent, the delay is reported as 0.0 seconds.
        double delaySeconds = delayNanos == null ? 0.0 : delayNanos.longValue() / CallContext.NANOS_PER_SECOND;
        sb.append(String.format(locale, "Name resolution delay %.9f seconds. ", new Object[]{Double.valueOf(delaySeconds)}));
        sb.append(diagnostics);
        callContext.stream.cancel(RpcStatus.DEADLINE_EXCEEDED.withDescription(sb.toString()));
    }
}
