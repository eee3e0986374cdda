// Stands in for library internals: a DataStore state.
package store

class StoreState(val data: Any?)
