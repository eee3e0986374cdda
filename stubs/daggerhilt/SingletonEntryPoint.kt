// Stands in for library internals: a Hilt-generated entry point interface of the singleton
// component, with no members used.
package daggerhilt

interface SingletonEntryPoint
