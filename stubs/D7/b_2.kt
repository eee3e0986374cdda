// Stands in for library internals: a value passed through unchanged.
package D7

interface b_2
