// Stands in for library internals: Hilt's marker for generated components.
package A7

typealias a_2 = dagger.hilt.internal.GeneratedComponent
