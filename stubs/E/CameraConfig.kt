// Stands in for library internals: CameraX's configuration types: options bundle (d0_2, mutable
// c0_2, read-only K_2), use case config (G0_2) and its builders (F0_2, p0_2), capture type (I0_2),
// quirks (l0_2), image reader proxy (X_2) and its listener (W_2), the empty tag bundle (C0_2) and the
// bundle copier (j0_2).
package E

import C.Y_2
import android.view.Surface
import java.util.concurrent.Executor

interface K_2

interface c0_2

interface d0_2 : c0_2 {
    /** Reads an option; throws IllegalArgumentException when it is not set. */
    fun g(option: Any?): Any?

    fun m(option: Any?, value: Any?)
}

interface G0_2 {
    companion object {
        /** Option key: the use case's capture type. */
        val x1 = Any()
    }
}

enum class I0_2 {
    STREAM_SHARING
}

interface F0_2 {
    fun v(): c0_2

    fun x(): G0_2
}

interface p0_2 {
    fun p(): K_2

    fun O(value: D7.b_2?): D7.b_2?
}

interface l0_2

interface W_2

interface X_2 {
    fun J(): Surface?

    fun U(listener: W_2?, executor: Executor?)

    fun Z(): Int

    fun close()

    fun e0(): Y_2?

    fun getHeight(): Int

    fun getWidth(): Int

    fun m(): Y_2?

    fun o(): Int

    fun r()
}

object C0_2 {
    @JvmField
    val b: Any? = null
}

object j0_2 {
    @JvmStatic
    fun a(config: d0_2): Any? = config
}
