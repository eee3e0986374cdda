// Stands in for library internals: CameraX's TargetConfig option keys (C1: target class, B1: target name).
package I

object j {
    @JvmField
    val C1 = Any()

    @JvmField
    val B1 = Any()
}
