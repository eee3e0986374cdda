// Stands in for library internals: a Hilt-generated entry point interface with no members used.
package x7

interface d_2
