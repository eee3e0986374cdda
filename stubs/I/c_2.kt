// Stands in for library internals: CameraX's image info wrapper.
package I

class c_2(val info: Any?)
