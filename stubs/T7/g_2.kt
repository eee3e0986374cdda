// Stands in for library internals: a runtime element type the merged null check names.
package T7

interface g_2
