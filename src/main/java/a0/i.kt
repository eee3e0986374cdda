package a0

/** androidx.concurrent's future completer under the label the merged ListFuture code uses. */
typealias i = androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>
