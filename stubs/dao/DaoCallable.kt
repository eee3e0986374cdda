// Stands in for library internals: a Room write of the merged DAO role of TotpRepository.
// The DAO implementations do this work; nothing builds this role.
package dao

import java.util.concurrent.Callable

class DaoCallable(@JvmField val kind: Int, @JvmField val owner: Any?, @JvmField val argument: Any?) : Callable<Any?> {
    override fun call(): Any? = throw UnsupportedOperationException("This DAO role is not built")
}
