// Stands in for CameraX internals: the camera core built for the application context.
package core

import android.content.Context

class CameraCore(context: Context) {
    @JvmField
    val context: Context = context.applicationContext ?: context
}
