// Stands in for library internals: a shared statement of the merged DAO role of TotpRepository.
package dao

import androidx.room.RoomDatabase

class StatementAdapter(@JvmField val database: RoomDatabase, @JvmField val kind: Int)
