/*
 * Provides the SQLite-backed SyncDatabase at schema version 1, with the two tables table_totp and
 * table_recently_deleted. createOpenHelper gives a RoomOpenHelper a delegate that creates, drops,
 * opens and validates those tables, then passes the result to the factory from
 * DatabaseConfiguration. The invalidation tracker watches both tables. onOpen stores the live
 * database and starts the tracker before any registered callback runs. Only a TotpDao is exposed,
 * built lazily against this instance.
 */
package com.renvemex.authy.data.room.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.RoomOpenHelper.ValidationResult
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Column
import androidx.room.util.TableInfo.ForeignKey
import androidx.room.util.TableInfo.Index
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import dao.RecentlyDeletedDao
import app.totp.TotpDao
import app.totp.TotpDao_Impl

public class SyncDatabase_Impl : SyncDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls to totpDao() still build one
   * TotpDao_Impl, which is reused afterwards.
   */
  private val totpDao: Lazy<TotpDao> = lazy {
    TotpDao_Impl(this)
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val shadowTablesMap: MutableMap<String, String> = HashMap()
    val viewTables: MutableMap<String, Set<String>> = HashMap()
    // Queries can only be observed on the table names listed here; the empty shadow-table and view
    // maps mean there is nothing to translate for FTS or views.
    return InvalidationTracker(this, shadowTablesMap, viewTables, "table_totp",
        "table_recently_deleted")
  }

  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // Column names, types and NOT NULL flags must match the TableInfo built in
        // onValidateSchema, because that comparison is run against tables created here.
        db.execSQL("CREATE TABLE IF NOT EXISTS `table_totp` (`uid` INTEGER NOT NULL, `service_name` TEXT NOT NULL, `secret_key` TEXT NOT NULL, `firebaseDocId` TEXT NOT NULL, PRIMARY KEY(`uid`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `table_recently_deleted` (`uid` INTEGER NOT NULL, `name` TEXT NOT NULL, `secret` TEXT NOT NULL, `firebaseDocId` TEXT NOT NULL, PRIMARY KEY(`uid`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Row 42 stores the identity hash that RoomOpenHelper compares with the first hash passed
        // to it on each open; the two literals must stay equal or opening fails.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b2e5454fcd638eb0725c61e2e16f1e76')")
      }

      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `table_totp`")
        db.execSQL("DROP TABLE IF EXISTS `table_recently_deleted`")
        // Registered callbacks hear about the destructive migration only after both tables are
        // gone.
        if (mCallbacks != null) {
          for ((_i, _callback) in mCallbacks!!.withIndex()) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      public override fun onCreate(db: SupportSQLiteDatabase) {
        if (mCallbacks != null) {
          for ((_i, _callback) in mCallbacks!!.withIndex()) {
            _callback.onCreate(db)
          }
        }
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        // The handle is stored and tracking started before the callbacks run, so callbacks that
        // query or observe tables find both ready.
        mDatabase = db
        internalInitInvalidationTracker(db)
        if (mCallbacks != null) {
          for ((_i, _callback) in mCallbacks!!.withIndex()) {
            _callback.onOpen(db)
          }
        }
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // Runs before any migration step, so leftover FTS sync triggers cannot fire while tables
        // change.
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Builds the expected TableInfo for each table and compares it with TableInfo.read, checking
      // table_totp first and stopping at the first mismatch. Column arguments are name, type,
      // not-null, primary-key position and default, so uid has position 1 and the other columns 0.
      // For example, if a stored table_totp lacked firebaseDocId, it would read back with three
      // columns. equals would then fail, and the result would carry false plus the Expected and
      // Found text, leaving table_recently_deleted unchecked.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): ValidationResult {
        val _columnsTableTotp: MutableMap<String, TableInfo.Column> = HashMap()
        _columnsTableTotp.put("uid", Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableTotp.put("service_name", Column("service_name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTableTotp.put("secret_key", Column("secret_key", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTableTotp.put("firebaseDocId", Column("firebaseDocId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTableTotp: MutableSet<ForeignKey> = HashSet()
        val _indicesTableTotp: MutableSet<Index> = HashSet()
        val _infoTableTotp: TableInfo = TableInfo("table_totp", _columnsTableTotp,
            _foreignKeysTableTotp, _indicesTableTotp)
        val _existingTableTotp: TableInfo = TableInfo.read(db, "table_totp")
        if (!_infoTableTotp.equals(_existingTableTotp)) {
          return ValidationResult(false, """
              |table_totp(com.renvemex.authy.data.room.tables.EntityTotp).
              | Expected:
              |""".trimMargin() + _infoTableTotp + """
              |
              | Found:
              |""".trimMargin() + _existingTableTotp)
        }
        val _columnsTableRecentlyDeleted: MutableMap<String, TableInfo.Column> = HashMap()
        _columnsTableRecentlyDeleted.put("uid", Column("uid", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTableRecentlyDeleted.put("name", Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTableRecentlyDeleted.put("secret", Column("secret", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTableRecentlyDeleted.put("firebaseDocId", Column("firebaseDocId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTableRecentlyDeleted: MutableSet<ForeignKey> = HashSet()
        val _indicesTableRecentlyDeleted: MutableSet<Index> = HashSet()
        val _infoTableRecentlyDeleted: TableInfo = TableInfo("table_recently_deleted",
            _columnsTableRecentlyDeleted, _foreignKeysTableRecentlyDeleted,
            _indicesTableRecentlyDeleted)
        val _existingTableRecentlyDeleted: TableInfo = TableInfo.read(db, "table_recently_deleted")
        if (!_infoTableRecentlyDeleted.equals(_existingTableRecentlyDeleted)) {
          return ValidationResult(false,
              """
              |table_recently_deleted(com.renvemex.authy.data.room.tables.RecentlyDeleted).
              | Expected:
              |""".trimMargin() + _infoTableRecentlyDeleted + """
              |
              | Found:
              |""".trimMargin() + _existingTableRecentlyDeleted)
        }
        return ValidationResult(true, null)
      }
    }, "b2e5454fcd638eb0725c61e2e16f1e76", "5a3c085951272afc1e3d1c1e7c3e6e8d")
    // The file takes config.name and lives in the regular database directory rather than the
    // no-backup one; data loss is not allowed when the helper recovers from a failed open.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .noBackupDirectory(false)
        .allowDataLossOnRecovery(false)
        .build()
    // The concrete helper comes from the factory in config, so the SQLite layer is chosen by the
    // configuration.
    return config.sqliteOpenHelperFactory.create(_sqliteConfig)
  }

  public override
      /**
       * An empty list means no automatic migrations exist; moving past version 1 needs migrations
       * supplied when the database is built.
       */
      fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> = ArrayList()

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> =
      HashSet()

  /**
   * Each DAO maps to an empty list, so neither needs type converters provided at build time.
   */
  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(TotpDao::class.java, emptyList())
    _typeConvertersMap.put(RecentlyDeletedDao::class.java, emptyList())
    return _typeConvertersMap
  }

  public override fun totpDao(): TotpDao = this.totpDao.value
}
