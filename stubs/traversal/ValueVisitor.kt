// Stands in for library internals: a visitor that tests a value.
package traversal

interface ValueVisitor {
    fun test(value: VisitedValue): Boolean
}
