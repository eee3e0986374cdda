// Stands in for CameraX's ProcessCameraProvider (the camera is a device, not served). There is no
// camera here: binding gives a Camera whose controls only keep their state, and a bound
// ImageAnalysis gets a frame only when a test hands one to deliverFrame.
package camera

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.Future

class CameraProvider {
    @JvmField
    val lock = Any()

    @JvmField
    var initFuture: Future<Any?>? = null

    /** Set once the provider is initialized. */
    @JvmField
    var core: core.CameraCore? = null

    private val bindings = ArrayList<Binding>()

    private class Binding(val owner: LifecycleOwner, val camera: Camera, val useCases: List<UseCase>)

    /**
     * Checks nothing and reuses an owner's first camera whatever the selector. CameraX instead
     * throws when a use case is bound to another lifecycle.
     */
    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase): Camera {
        synchronized(lock) {
            bindings.removeAll { it.owner.lifecycle.currentState == Lifecycle.State.DESTROYED }
            bindings.firstOrNull { it.owner === owner }?.let { existing ->
                bindings.remove(existing)
                bindings.add(Binding(owner, existing.camera, existing.useCases + useCases))
                return existing.camera
            }
            val camera = Camera(selector)
            bindings.add(Binding(owner, camera, useCases.toList()))
            return camera
        }
    }

    fun unbindAll() {
        synchronized(lock) { bindings.clear() }
    }

    fun isBound(useCase: UseCase): Boolean = synchronized(lock) { bindings.any { useCase in it.useCases } }

    /**
     * Hands [frame] to the analyzers of the image analyses bound to a started owner, as if the
     * camera had captured it. Returns whether any analyzer got it.
     */
    fun deliverFrame(frame: Bitmap): Boolean {
        val analyses = synchronized(lock) {
            bindings.filter { it.owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) }
                .flatMap { it.useCases }
                .filterIsInstance<ImageAnalysis>()
        }
        var delivered = false
        for (analysis in analyses) {
            delivered = analysis.analyze(frame) || delivered
        }
        return delivered
    }

    companion object {
        @JvmStatic
        val instance: CameraProvider = CameraProvider()
    }
}
