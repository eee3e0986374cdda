package completers

import androidx.concurrent.futures.CallbackToFutureAdapter

/** androidx.concurrent's future completer under the name the merged code uses. */
typealias Completer = CallbackToFutureAdapter.Completer<Any?>
