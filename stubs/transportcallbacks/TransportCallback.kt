// Stands in for library internals: the data transport's schedule callback.
package transportcallbacks

class TransportCallback(val kind: Int)
