// Stands in for library internals: a layout snapshot passed to a motion listener.
package motion

class LayoutSnapshot
