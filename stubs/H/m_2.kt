// Stands in for library internals: CameraX's ListFuture, which keeps the completer of its result in f.
package H

import androidx.concurrent.futures.CallbackToFutureAdapter

interface m_2 {
    var f: CallbackToFutureAdapter.Completer<Any?>?
}
