// Stands in for library internals: DataStore's continuation handle.
package coroutines

interface ContinuationRef
