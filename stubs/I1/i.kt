// Stands in for library internals: androidx.webkit's JavaScript reply proxy over a boundary object.
package I1

class i(val boundary: Any?)
