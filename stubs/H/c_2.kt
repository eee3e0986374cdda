// Stands in for library internals: CameraX's future callback under a second label.
package H

typealias c_2 = FutureCallback<Any?>
