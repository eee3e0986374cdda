// Stands in for library internals: a function passed on as another function type.
package functions

class FunctionWrapper(@JvmField val kind: Int, @JvmField val function: (Any?) -> Any?) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = function(value)
}
