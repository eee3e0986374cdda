// Stands in for library internals: CameraX's image info wrapper.
package camera

class ImageInfoWrapper(val info: Any?)
