// Stands in for library internals: a coroutine continuation.
package coroutines

interface CoroutineContinuation
