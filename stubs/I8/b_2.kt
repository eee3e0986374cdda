// Stands in for library internals: androidx.webkit's boundary-interface cast.
package I8

import compat.CompatUtils
import java.lang.reflect.InvocationHandler

object b_2 {
    @JvmStatic
    fun R(type: Class<*>, handler: InvocationHandler?): Any? = CompatUtils.castTo(type, handler)
}
