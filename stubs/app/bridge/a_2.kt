// Stands in for library internals: a component's key type.
package app.bridge

interface a_2
