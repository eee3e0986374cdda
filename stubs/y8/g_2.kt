// Stands in for library internals: a value the merged comparison passes to a visitor.
package y8

interface g_2
