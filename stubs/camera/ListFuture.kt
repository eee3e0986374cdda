// Stands in for library internals: CameraX's ListFuture, which keeps the completer of its result.
package camera

import androidx.concurrent.futures.CallbackToFutureAdapter

interface ListFuture {
    var completer: CallbackToFutureAdapter.Completer<Any?>?
}
