// Stands in for library internals: kotlinx.coroutines' cancellable continuation as the merged Task.await
// code resumes it.
package l8

interface ResumableContinuation {
    fun resumeWith(result: Result<Any?>)
}

interface CancelSupport {
    fun cancel(cause: Throwable?): Boolean
}
