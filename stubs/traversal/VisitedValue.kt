// Stands in for library internals: a value the merged comparison passes to a visitor.
package traversal

interface VisitedValue
