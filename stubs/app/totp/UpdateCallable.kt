// Stands in for library internals: a Room update of the merged DAO role of TotpRepository.
// TotpDao_Impl does this work; nothing builds this role.
package app.totp

import java.util.concurrent.Callable

class UpdateCallable(@JvmField val owner: Any?, @JvmField val value: String, @JvmField val key: String, @JvmField val kind: Int) : Callable<Any?> {
    override fun call(): Any? = throw UnsupportedOperationException("This DAO role is not built; use TotpDao")
}
