// Stands in for CameraX internals: the provider's initialization, which hands it its core.
package startup

import camera.CameraProvider
import core.CameraCore
import java.util.concurrent.Callable

class InitTask(@JvmField val kind: Int, @JvmField val provider: CameraProvider, @JvmField val core: CameraCore) : Callable<Any?> {
    override fun call(): Any? {
        provider.core = core
        return provider
    }
}
