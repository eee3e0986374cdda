package roomdb

/** Room's database class. */
typealias Database = androidx.room.RoomDatabase
