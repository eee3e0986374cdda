/*
 * Implements TotpDatabase on SQLite at schema version 2, holding table_totp and
 * table_recently_deleted and handing out one lazily built DAO for each. createOpenHelper supplies
 * a RoomOpenHelper delegate whose hooks create or drop the tables, run registered callbacks and
 * compare the on-disk schema with the expected one. The configured factory then builds the helper.
 * On open, the delegate records the database and starts invalidation tracking for both tables
 * before callbacks fire.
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
import dao.RecentlyDeletedDao_Impl
import app.totp.TotpDao
import app.totp.TotpDao_Impl

public class TotpDatabase_Impl : TotpDatabase() {
  private val totpDao: Lazy<TotpDao> = lazy {
    TotpDao_Impl(this)
  }

  /**
   * Built on the first call to recentlyDeletedDao() and kept afterwards, so both DAOs work through
   * this same database instance and its invalidation tracker.
   */
  private val recentlyDeletedDao: Lazy<RecentlyDeletedDao> = lazy {
    RecentlyDeletedDao_Impl(this)
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val shadowTablesMap: MutableMap<String, String> = HashMap()
    val viewTables: MutableMap<String, Set<String>> = HashMap()
    // A write to either listed table marks it invalid, so observing queries on it can rerun; no
    // other table is tracked.
    return InvalidationTracker(this, shadowTablesMap, viewTables, "table_totp",
        "table_recently_deleted")
  }

  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The 2 is the schema version. A file stored at a lower version must be upgraded by a
    // migration given to the builder before this delegate can open it, since getAutoMigrations
    // returns none.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(2) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // Runs only when a new file is created; IF NOT EXISTS keeps the statement from failing if
        // the table is already present.
        db.execSQL("CREATE TABLE IF NOT EXISTS `table_totp` (`uid` INTEGER NOT NULL, `service_name` TEXT NOT NULL, `secret_key` TEXT NOT NULL, `firebaseDocId` TEXT NOT NULL, PRIMARY KEY(`uid`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `table_recently_deleted` (`uid` INTEGER NOT NULL, `name` TEXT NOT NULL, `secret` TEXT NOT NULL, `firebaseDocId` TEXT NOT NULL, PRIMARY KEY(`uid`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single row with id 42, overwriting any earlier hash; later
        // opens check this value against the expected identity hash.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b2e5454fcd638eb0725c61e2e16f1e76')")
      }

      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `table_totp`")
        db.execSQL("DROP TABLE IF EXISTS `table_recently_deleted`")
        // mCallbacks is null when no callbacks were added to the builder; in that case dropping
        // the tables is all that happens.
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
        // Order matters: the handle is stored and the tracker set up on this connection first, so
        // callbacks see a fully initialised database.
        mDatabase = db
        internalInitInvalidationTracker(db)
        if (mCallbacks != null) {
          for ((_i, _callback) in mCallbacks!!.withIndex()) {
            _callback.onOpen(db)
          }
        }
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // Clears any FTS sync triggers before migrations alter tables; no FTS table is declared
        // here.
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Returns success only if both tables match column for column; each expected Column gives
      // name, affinity, not-null flag, primary-key position and default. For instance, if
      // table_recently_deleted stored secret as nullable, its read-back Column would differ in the
      // not-null flag. The second check would then fail, and the message would list Expected and
      // then Found for that table.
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
        // Reached only after table_totp has matched, so each failure reports at most one table.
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
    // Builds the open configuration from the config name, the delegate-backed callback and the
    // regular database directory, with no data loss allowed on recovery.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .noBackupDirectory(false)
        .allowDataLossOnRecovery(false)
        .build()
    return config.sqliteOpenHelperFactory.create(_sqliteConfig)
  }

  public override
      /**
       * No auto migrations are offered, so every upgrade relies on migrations supplied by hand.
       */
      fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> = ArrayList()

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> =
      HashSet()

  /**
   * Both DAOs are listed with no required converters, so none have to be registered when building
   * the database.
   */
  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(TotpDao::class.java, emptyList())
    _typeConvertersMap.put(RecentlyDeletedDao::class.java, emptyList())
    return _typeConvertersMap
  }

  /**
   * Each call returns the same RecentlyDeletedDao_Impl instance.
   */
  public override fun recentlyDeletedDao(): RecentlyDeletedDao = this.recentlyDeletedDao.value

  public override fun totpDao(): TotpDao = this.totpDao.value
}
