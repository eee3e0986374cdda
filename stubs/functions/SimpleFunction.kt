// Stands in for library internals: a function object picked by kind.
package functions

class SimpleFunction(val kind: Int)
