// Stands in for library internals: CameraX's image-available listener that forwards to another listener.
package B

import E.W_2

class f_2(val kind: Int, val owner: Any?, val listener: Any?) : W_2
