// Stands in for library internals: DataStore's store interface as the merged code calls it.
package datastore

import coroutines.ContinuationRef
import flows.DataStream
import functional.Transform2

interface DataStoreApi {
    fun forwardCollect(transform: Transform2, continuation: ContinuationRef): Any?

    fun getData(): DataStream
}
