package com.renvemex.authy.data.room.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.totp.TotpDao
import com.renvemex.authy.data.room.tables.EntityTotp
import com.renvemex.authy.data.room.tables.RecentlyDeleted

/**
 * The accounts file ("totp_database") as the sync job opens it, at schema version 1; Room finds
 * SyncDatabase_Impl by name.
 */
@Database(entities = [EntityTotp::class, RecentlyDeleted::class], version = 1, exportSchema = false)
abstract class SyncDatabase : RoomDatabase() {

    abstract fun totpDao(): TotpDao

    /**
     * Empties the same two tables as TotpDatabase.
     */
    override fun clearAllTables() {
        clearTables(this, "table_totp", "table_recently_deleted")
    }

    companion object {
        @Volatile
        private var instance: SyncDatabase? = null

        /**
         * One instance per process, over the same file as TotpDatabase so the job sees the
         * user's accounts.
         */
        @JvmStatic
        fun getInstance(context: Context): SyncDatabase {
            return instance ?: synchronized(this) {
                // Opening a file that TotpDatabase left at version 2 needs the 2-to-1 step.
                // Without it Room cannot open the file at version 1.
                instance ?: Room.databaseBuilder(context.applicationContext, SyncDatabase::class.java, "totp_database")
                    .addMigrations(*SAME_SCHEMA_MIGRATIONS)
                    .build()
                    .also { instance = it }
            }
        }
    }
}
