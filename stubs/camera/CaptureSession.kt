// Stands in for library internals: CameraX's capture session and its states.
package camera

interface SessionOpener {
    fun stop()
}

abstract class CaptureSession {
    @JvmField
    val lock = Any()

    abstract val sessionOpener: SessionOpener

    abstract val state: Any?

    abstract fun finishClose()
}

object SessionState {
    @JvmStatic
    fun ordinalOf(state: Any?): Int = (state as Enum<*>).ordinal

    @JvmStatic
    fun nameOf(state: Any?): String = (state as Enum<*>).name
}
