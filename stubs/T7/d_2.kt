// Stands in for library internals: a coroutine continuation.
package T7

interface d_2
