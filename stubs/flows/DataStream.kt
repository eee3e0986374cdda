// Stands in for library internals: DataStore's data flow.
package flows

interface DataStream
