// Stands in for library internals: an insertion adapter of the merged DAO role of TotpRepository.
package dao

import androidx.room.RoomDatabase

class InsertAdapter(@JvmField val database: RoomDatabase, @JvmField val kind: Int)
