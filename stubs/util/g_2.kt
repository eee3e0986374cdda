// Stands in for library internals: a runtime element type the merged null check names.
package util

interface g_2
