// Stands in for library internals: Guava-style future callbacks and helpers of the merged code.
package futures

import concurrent.FutureResult

interface AsyncTransform {
    fun apply(input: Any?): FutureResult
}

interface FutureListener {
    fun onSuccess(result: Any?)

    fun onFailure(e: Throwable)
}

object FutureHelpers {
    fun completed(value: Any?): FutureResult = FutureResult(value)
}
