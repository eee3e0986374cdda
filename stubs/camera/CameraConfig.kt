// Stands in for library internals: CameraX's configuration types: the mutable options bundle, the
// mutable and the read-only config, use case config and its builder, the readable config, capture
// type, quirks, image reader proxy and its listener, the empty tag bundle and the bundle copier.
package camera

import android.view.Surface
import java.util.concurrent.Executor

interface Config

interface MutableConfig

interface MutableOptionsBundle : MutableConfig {
    /** Reads an option; throws IllegalArgumentException when it is not set. */
    fun retrieveOption(option: Any?): Any?

    fun insertOption(option: Any?, value: Any?)
}

interface UseCaseConfig {
    companion object {
        /** Option key: the use case's capture type. */
        val OPTION_CAPTURE_TYPE = Any()
    }
}

enum class CaptureType {
    STREAM_SHARING
}

interface UseCaseConfigBuilder {
    fun getMutableConfig(): MutableConfig

    fun getUseCaseConfig(): UseCaseConfig
}

interface ReadableConfig {
    fun getConfig(): Config

    fun O(value: b_2?): b_2?
}

interface Quirk

interface OnImageAvailableListener

interface ImageReaderProxy {
    fun J(): Surface?

    fun U(listener: OnImageAvailableListener?, executor: Executor?)

    fun Z(): Int

    fun close()

    fun e0(): ImageProxy?

    fun getHeight(): Int

    fun getWidth(): Int

    fun m(): ImageProxy?

    fun o(): Int

    fun r()
}

object TagBundle {
    @JvmField
    val EMPTY: Any? = null
}

object OptionsBundle {
    /**
     * Returns its argument, while CameraX copies the options into a new immutable bundle.
     */
    @JvmStatic
    fun from(config: MutableOptionsBundle): Any? = config
}
