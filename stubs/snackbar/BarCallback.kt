// Stands in for library internals: the snackbar manager's callback, tied to its bar.
package snackbar

class BarCallback(@JvmField val owner: Any?)
