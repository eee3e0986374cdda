// Stands in for library internals: a Hilt-generated entry point interface with no members used.
package y7

interface c_2
