// Stands in for library internals: a Room list query of the merged DAO role of TotpRepository.
// RecentlyDeletedDao_Impl does this work; nothing builds this role.
package app.totp

import androidx.room.RoomSQLiteQuery
import java.util.concurrent.Callable

class ListQueryCallable(@JvmField val owner: Any?, @JvmField val query: RoomSQLiteQuery, @JvmField val kind: Int) : Callable<Any?> {
    override fun call(): Any? {
        query.release()
        throw UnsupportedOperationException("This DAO role is not built; use RecentlyDeletedDao")
    }
}
