// Stands in for library internals: a component's key type.
package components

interface ComponentKey
