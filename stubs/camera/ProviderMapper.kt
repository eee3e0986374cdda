// Stands in for CameraX internals: maps the finished initialization to the provider.
package camera

import android.content.Context

class ProviderMapper(@JvmField val context: Context, @JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(initialized: Any?): Any? = initialized as CameraProvider
}
