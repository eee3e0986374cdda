package com.renvemex.authy.data.room.database

import androidx.room.Database
import androidx.room.DatabaseConfiguration
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.totp.TotpDao
import com.renvemex.authy.data.room.tables.EntityTotp
import com.renvemex.authy.data.room.tables.RecentlyDeleted
import dao.RecentlyDeletedDao

/**
 * The app's accounts database ("totp_database"); Room finds TotpDatabase_Impl by name.
 */
@Database(entities = [EntityTotp::class, RecentlyDeleted::class], version = 2, exportSchema = false)
abstract class TotpDatabase : RoomDatabase() {

    abstract fun totpDao(): TotpDao

    abstract fun recentlyDeletedDao(): RecentlyDeletedDao

    /**
     * SyncDatabase may have left the shared file at version 1; the step back to 2 changes nothing.
     */
    override fun init(configuration: DatabaseConfiguration) {
        // Added before super.init, so the 1-to-2 step is in place when the file is opened.
        configuration.migrationContainer.addMigrations(*SAME_SCHEMA_MIGRATIONS)
        super.init(configuration)
    }

    override fun clearAllTables() {
        clearTables(this, "table_totp", "table_recently_deleted")
    }
}

/**
 * Versions 1 (SyncDatabase) and 2 (TotpDatabase) have the same tables and identity hash, so moving
 * the file between them changes nothing.
 */
internal val SAME_SCHEMA_MIGRATIONS: Array<Migration> = arrayOf(
    object : Migration(1, 2) {
        // Nothing to do: both versions have the same tables.
        override fun migrate(db: SupportSQLiteDatabase) {
        }
    },
    object : Migration(2, 1) {
        override fun migrate(db: SupportSQLiteDatabase) {
        }
    }
)

/**
 * What Room generates for clearAllTables: empties the tables in one transaction, then checkpoints
 * and vacuums.
 */
internal fun clearTables(database: RoomDatabase, vararg tables: String) {
    // Throws on the main thread.
    database.assertNotMainThread()
    val _db: SupportSQLiteDatabase = database.openHelper.writableDatabase
    try {
        // One transaction, so all the tables are emptied or none is.
        database.beginTransaction()
        for (table in tables) {
            _db.execSQL("DELETE FROM `$table`")
        }
        database.setTransactionSuccessful()
    } finally {
        database.endTransaction()
        // In finally, so it runs even when a delete fails; the checkpoint writes the log back into
        // the main file.
        _db.query("PRAGMA wal_checkpoint(FULL)").close()
        // SQLite cannot VACUUM inside a transaction, so it runs only when none is open.
        if (!_db.inTransaction()) {
            _db.execSQL("VACUUM")
        }
    }
}
