// Stands in for library internals: a layout snapshot passed to a motion listener.
package o3

class LayoutSnapshot
