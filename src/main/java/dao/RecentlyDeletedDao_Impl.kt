/*
 * Implements the recently-deleted DAO directly on RoomDatabase. Two insertion adapters write rows
 * into table_recently_deleted and table_totp, and two shared statements delete from
 * table_recently_deleted. Every write runs through CoroutinesRoom.execute inside an explicit
 * transaction, so a write that throws leaves the tables unchanged. The read maps each cursor row
 * to a RecentlyDeleted. restoredTotp is the only method that touches both tables: it inserts the
 * account into table_totp, then deletes its recently-deleted entries in the same transaction.
 */
package dao

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.renvemex.authy.data.room.tables.EntityTotp
import com.renvemex.authy.data.room.tables.RecentlyDeleted
import java.util.concurrent.Callable

/**
 * RecentlyDeletedDao over table_recently_deleted, written in the shape Room generates;
 * TotpDatabase_Impl builds it.
 */
public class RecentlyDeletedDao_Impl(
  private val __db: RoomDatabase,
) : RecentlyDeletedDao {
  /**
   * With INSERT OR REPLACE, an entry whose uid already exists overwrites that row. For example,
   * uid 5 replaces row 5, while uid 0 becomes NULL and adds a new row.
   */
  private val __insertionAdapterOfRecentlyDeleted: EntityInsertionAdapter<RecentlyDeleted> =
      object : EntityInsertionAdapter<RecentlyDeleted>(__db) {
    // nullif(?, 0) lets SQLite pick the uid of a new entry, as Room does for generated keys.
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `table_recently_deleted` (`uid`,`name`,`secret`,`firebaseDocId`) VALUES (nullif(?, 0),?,?,?)"

    protected override fun bind(statement: SupportSQLiteStatement, entity: RecentlyDeleted) {
      // Bind indexes start at 1 and follow the INSERT's column order: uid, name, secret,
      // firebaseDocId.
      statement.bindLong(1, entity.uid.toLong())
      statement.bindString(2, entity.name)
      statement.bindString(3, entity.secret)
      statement.bindString(4, entity.firebaseDocId)
    }
  }

  /**
   * Writes a restored account into table_totp. Only restoredTotp uses it, always with uid 0, so
   * each restore adds a row rather than replacing one.
   */
  private val __insertionAdapterOfEntityTotp: EntityInsertionAdapter<EntityTotp> = object :
      EntityInsertionAdapter<EntityTotp>(__db) {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `table_totp` (`uid`,`service_name`,`secret_key`,`firebaseDocId`) VALUES (nullif(?, 0),?,?,?)"

    // serviceName, secretKey and docId fill service_name, secret_key and firebaseDocId, which are
    // table_totp's column names.
    protected override fun bind(statement: SupportSQLiteStatement, entity: EntityTotp) {
      statement.bindLong(1, entity.uid.toLong())
      statement.bindString(2, entity.serviceName)
      statement.bindString(3, entity.secretKey)
      statement.bindString(4, entity.docId)
    }
  }

  /**
   * SharedSQLiteStatement compiles the delete once and hands it out through acquire. Each use must
   * be followed by release so the next caller can reuse it. Both deleteBySecret and restoredTotp
   * use it.
   */
  private val __preparedStmtOfDeleteBySecret: SharedSQLiteStatement = object :
      SharedSQLiteStatement(__db) {
    public override fun createQuery(): String =
        "DELETE FROM table_recently_deleted WHERE secret = ?"
  }

  private val __preparedStmtOfClearDeleted: SharedSQLiteStatement = object :
      SharedSQLiteStatement(__db) {
    public override fun createQuery(): String = "DELETE FROM table_recently_deleted"
  }

  /**
   * The true argument marks the call as a transaction, so CoroutinesRoom runs it on the database's
   * transaction executor rather than the caller's thread.
   */
  public override suspend fun insertRecentlyDeleted(totp: RecentlyDeleted): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfRecentlyDeleted.insert(totp)
        // Without this call, endTransaction rolls back, so an insert that throws leaves no row
        // behind.
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun restoredTotp(totp: RecentlyDeleted): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      // The statement is acquired and bound before the transaction opens and released in the outer
      // finally. It is therefore returned even when beginTransaction or the insert throws.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteBySecret.acquire()
      _stmt.bindString(1, totp.secret)
      try {
        __db.beginTransaction()
        try {
          // A uid of 0 turns into NULL through the adapter's nullif, so the account gets a fresh
          // table_totp uid. The entry's own uid is not carried over.
          __insertionAdapterOfEntityTotp.insert(EntityTotp(0, totp.name, totp.secret,
              totp.firebaseDocId))
          // Runs after the insert, in the same transaction, so a failed insert deletes nothing. It
          // removes every recently-deleted row with this secret, not only this entry's row.
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteBySecret.release(_stmt)
      }
    }
  })

  /**
   * Removes every entry whose secret equals the argument. No match is not an error; the statement
   * simply affects zero rows.
   */
  public override suspend fun deleteBySecret(secret: String): Unit = CoroutinesRoom.execute(__db,
      true, object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteBySecret.acquire()
      _stmt.bindString(1, secret)
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteBySecret.release(_stmt)
      }
    }
  })

  /**
   * Empties the whole table with one parameterless statement, so nothing is bound between acquire
   * and execute.
   */
  public override suspend fun clearDeleted(): Unit = CoroutinesRoom.execute(__db, true, object :
      Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfClearDeleted.acquire()
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfClearDeleted.release(_stmt)
      }
    }
  })

  /**
   * Passes false to CoroutinesRoom.execute, so the read is not wrapped in a transaction. The
   * cancellation signal lets a cancelled coroutine stop the query.
   */
  public override suspend fun getRecentlyDeleted(): List<RecentlyDeleted> {
    val _sql: String = "SELECT * FROM table_recently_deleted"
    // The query has no arguments, hence 0. The pooled query object is handed back by release in
    // the finally below.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object :
        Callable<List<RecentlyDeleted>> {
      public override fun call(): List<RecentlyDeleted> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Column indexes are looked up by name once, before the loop. A missing column throws
          // instead of reading the wrong field.
          val _cursorIndexOfUid: Int = getColumnIndexOrThrow(_cursor, "uid")
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfSecret: Int = getColumnIndexOrThrow(_cursor, "secret")
          val _cursorIndexOfFirebaseDocId: Int = getColumnIndexOrThrow(_cursor, "firebaseDocId")
          // The list is sized to the row count up front. An empty table yields an empty list,
          // never null.
          val _result: MutableList<RecentlyDeleted> = ArrayList<RecentlyDeleted>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: RecentlyDeleted = RecentlyDeleted(
                _cursor.getInt(_cursorIndexOfUid),
                _cursor.getString(_cursorIndexOfName),
                _cursor.getString(_cursorIndexOfSecret),
                _cursor.getString(_cursorIndexOfFirebaseDocId))
            _result.add(_item)
          }
          return _result
        } finally {
          // The cursor is closed and the query released even when mapping a row throws.
          _cursor.close()
          _statement.release()
        }
      }
    })
  }
}
