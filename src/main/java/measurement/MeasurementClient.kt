/*
 * Exposes the platform MeasurementManager callback APIs as suspend functions. Each forwarded call
 * suspends in suspendCancellableCoroutine and passes the manager a DirectExecutor together with an
 * OutcomeCallback built around the continuation. The methods are open, so subclasses can override
 * them individually.
 */
package measurement

import android.adservices.measurement.MeasurementManager
import android.net.Uri
import android.view.InputEvent
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import outcome.OutcomeCallback
import runners.DirectExecutor

abstract class MeasurementClient(@JvmField val manager: MeasurementManager) {

    /**
     * Suspends until the manager reports the measurement API status, which is returned as an Int.
     */
    open suspend fun getStatus(): Int =
        suspendCancellableCoroutine { cont ->
            manager.getMeasurementApiStatus(
                DirectExecutor(0),
                OutcomeCallback(cont)
            )
        }

    open suspend fun registerSource(uri: Uri, inputEvent: android.view.InputEvent) =
        suspendCancellableCoroutine<Unit> { cont ->
            manager.registerSource(uri, inputEvent, DirectExecutor(0), OutcomeCallback(cont))
        }

    open suspend fun registerSources(request: SourcesRequest) {
        coroutineScope {
        }
    }

    /**
     * Works like registerSource, but registers a trigger URI without an input event.
     */
    open suspend fun registerTrigger(uri: Uri) =
        suspendCancellableCoroutine<Unit> { cont ->
            manager.registerTrigger(uri, DirectExecutor(0), OutcomeCallback(cont))
        }

    // These requests are not forwarded to the manager; the call always fails.
    open suspend fun deleteRegistrations(request: DeletionRequest): Unit =
        suspendCancellableCoroutine { throw NullPointerException() }

    open suspend fun registerWebSource(request: WebSourceRequest): Unit =
        suspendCancellableCoroutine { throw NullPointerException() }

    open suspend fun registerWebTrigger(request: WebTriggerRequest): Unit =
        suspendCancellableCoroutine { throw NullPointerException() }
}
