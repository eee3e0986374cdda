// Stands in for library internals: CameraX's settable image proxy: the image with a given size and info.
package C

import android.util.Size

class l0_2(val image: Y_2, val size: Size, val info: Any?) : Y_2 by image {
    override val width: Int
        get() = size.width

    override val height: Int
        get() = size.height
}
