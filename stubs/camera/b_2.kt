// Stands in for library internals: a value passed through unchanged.
package camera

interface b_2
