// Stands in for library internals: CameraX's StreamSharing use case, its config and an immutable
// image info.
package camera

class StreamSharing

class StreamSharingConfig(val config: Any?) : UseCaseConfig

class ImmutableImageInfo(val matrix: Any?, val tags: Any?, val data: Any?)
