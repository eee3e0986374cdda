// Stands in for library internals (a value-mapping function).
package mapping

interface ValueMapper {
    fun apply(value: Any?): Any?
}
