// Stands in for library internals: CameraX's ListFuture, which keeps the completer of its result in f.
package camera

import androidx.concurrent.futures.CallbackToFutureAdapter

interface ListFuture {
    var f: CallbackToFutureAdapter.Completer<Any?>?
}
