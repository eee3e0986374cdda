// Stands in for library internals: CameraX's settable image proxy: the image with a given size and info.
package camera

import android.util.Size

class SettableImageProxy(val image: ImageProxy, val size: Size, val info: Any?) : ImageProxy by image {
    override val width: Int
        get() = size.width

    override val height: Int
        get() = size.height
}
