// Stands in for library internals: CameraX's TargetConfig option keys (OPTION_TARGET_CLASS, OPTION_TARGET_NAME).
package camera

object TargetConfig {
    @JvmField
    val OPTION_TARGET_CLASS = Any()

    @JvmField
    val OPTION_TARGET_NAME = Any()
}
