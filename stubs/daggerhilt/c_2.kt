// Stands in for library internals: a Hilt-generated entry point interface with no members used.
package daggerhilt

interface c_2
