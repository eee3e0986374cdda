// Stands in for library internals: a Hilt-generated entry point interface of the view model
// component, with no members used.
package daggerhilt

interface ViewModelEntryPoint
