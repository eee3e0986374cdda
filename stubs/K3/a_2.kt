// Stands in for library internals: the module method that provides the I/O coroutine dispatcher.
package K3

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object a_2 {
    @JvmStatic
    fun a(): CoroutineDispatcher = Dispatchers.IO
}
