// Stands in for library internals: CameraX's device quirk set; no quirk is loaded here.
package camera

object CameraQuirks {
    @JvmField
    val quirks: MutableMap<Class<*>, Any> = HashMap()
}
