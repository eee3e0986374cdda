package shared

/** Room's insertion adapter, as WorkManager's DAOs hold one per entity. */
typealias InsertAdapter = androidx.room.EntityInsertionAdapter<Any?>

/** The prepared statement behind WorkSpecDao.resetScheduledState. */
typealias ResetScheduledStateStatement = androidx.room.SharedSQLiteStatement
