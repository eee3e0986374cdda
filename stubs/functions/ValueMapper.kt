// Stands in for library internals: a mapping function.
package functions

interface ValueMapper {
    fun map(input: Any?): Any?
}
