// Stands in for library internals: a function adapted for a future transform.
package adapters

class FunctionAdapter(@JvmField val function: (Any?) -> Any?, @JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = function(value)
}
