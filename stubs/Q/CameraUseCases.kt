// Stands in for library internals: CameraX's StreamSharing use case (c_2), its config (d_2) and an
// immutable image info (g_2).
package Q

class c_2

class d_2(val config: Any?) : E.G0_2

class g_2(val matrix: Any?, val tags: Any?, val data: Any?)
