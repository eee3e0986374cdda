// Stands in for library internals (a value-mapping function).
package mapping

interface ValueMapper {
    fun apply(o: Any?): Any?
}
