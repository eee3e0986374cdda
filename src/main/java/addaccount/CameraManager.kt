/*
 * Lazily obtains a camera provider and memoizes it. On the first uncached call, a single
 * initialization future is created under the singleton provider's lock, and later callers reuse
 * that future. The call then maps the future's result on a direct executor and waits for it on the
 * IO dispatcher. context must be set before the first uncached call.
 */
package addaccount

import adapters.FunctionAdapter
import android.content.Context
import camera.CameraProvider
import camera.ProviderMapper
import core.CameraCore
import executors.DirectExecutors
import functions.FunctionWrapper
import futures.FutureAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import startup.InitTask
import transforms.FutureTransforms

class CameraManager {

    @JvmField
    var cachedProvider: CameraProvider? = null

    @JvmField
    var context: Context? = null

    suspend fun getCameraProvider(): CameraProvider {
        // Once a provider is cached, it is returned at once without switching threads.
        cachedProvider?.let { return it }
        return withContext(Dispatchers.IO) {
            val appContext = context!!
            val provider = CameraProvider.instance
            // Create the shared initialization future once
            val future = synchronized(provider.lock) {
                var initFuture = provider.initFuture
                if (initFuture == null) {
                    val cameraCore = CameraCore(appContext)
                    initFuture = FutureAdapter.getFuture(InitTask(12, provider, cameraCore))
                    provider.initFuture = initFuture
                }
                initFuture
            }
            val mapper = ProviderMapper(appContext, 0)
            val function = FunctionWrapper(7, mapper)
            val executor = DirectExecutors.directExecutor()
            // get() blocks this IO thread until initialization and mapping finish, and any failure
            // propagates to the caller.
            val result = FutureTransforms.transform(future, FunctionAdapter(function, 9), executor).get() as CameraProvider
            cachedProvider = result
            result
        }
    }
}
