package app.totp

import android.database.Cursor
import android.os.CancellationSignal
import android.os.Looper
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
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.FutureTask

/**
 * TotpDao over table_totp, written in the shape Room generates; TotpDatabase_Impl and
 * SyncDatabase_Impl build it.
 */
public class TotpDao_Impl(
  private val __db: RoomDatabase,
) : TotpDao {
  private val __insertionAdapterOfEntityTotp: EntityInsertionAdapter<EntityTotp> = object :
      EntityInsertionAdapter<EntityTotp>(__db) {
    // nullif(?, 0) lets SQLite pick the uid of a new account, as Room does for generated keys.
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `table_totp` (`uid`,`service_name`,`secret_key`,`firebaseDocId`) VALUES (nullif(?, 0),?,?,?)"

    protected override fun bind(statement: SupportSQLiteStatement, entity: EntityTotp) {
      // A uid of 0 binds 0, which nullif turns into NULL so SQLite assigns the uid. Any other uid
      // replaces the row that has it.
      statement.bindLong(1, entity.uid.toLong())
      statement.bindString(2, entity.serviceName)
      statement.bindString(3, entity.secretKey)
      // An account added on this device gets its own document id, so a rename reaches it alone.
      statement.bindString(4, entity.docId.ifEmpty { UUID.randomUUID().toString() })
    }
  }

  private val __preparedStmtOfDeleteBySecretKey: SharedSQLiteStatement = object :
      SharedSQLiteStatement(__db) {
    public override fun createQuery(): String = "DELETE FROM table_totp WHERE secret_key = ?"
  }

  private val __preparedStmtOfUpdateAuthNameOfTotp: SharedSQLiteStatement = object :
      SharedSQLiteStatement(__db) {
    public override fun createQuery(): String =
        "UPDATE table_totp SET service_name = ? WHERE firebaseDocId = ?"
  }

  public override suspend fun insertTotp(totp: EntityTotp): Unit = CoroutinesRoom.execute(__db,
      true, object : Callable<Unit> {
    public override fun call() {
      // The insert runs in its own transaction, so a failure leaves the table unchanged.
      __db.beginTransaction()
      try {
        __insertionAdapterOfEntityTotp.insert(totp)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun deleteBySecretKey(secretKey: String): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      // The shared statement is released in finally, so it can be reused after an exception.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteBySecretKey.acquire()
      _stmt.bindString(1, secretKey)
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteBySecretKey.release(_stmt)
      }
    }
  })

  public override fun updateAuthNameOfTotp(accountName: String, docId: String): Unit =
      offMainThread(__db.transactionExecutor) {
    // Throws if called inside a suspending transaction, where blocking work would deadlock it.
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateAuthNameOfTotp.acquire()
    _stmt.bindString(1, accountName)
    _stmt.bindString(2, docId)
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfUpdateAuthNameOfTotp.release(_stmt)
    }
  }

  public override suspend fun getAll(): List<EntityTotp> {
    val _sql: String = "SELECT * FROM table_totp"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // Lets cancelling the calling coroutine cancel the running query.
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object :
        Callable<List<EntityTotp>> {
      public override fun call(): List<EntityTotp> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfUid: Int = getColumnIndexOrThrow(_cursor, "uid")
          val _cursorIndexOfServiceName: Int = getColumnIndexOrThrow(_cursor, "service_name")
          val _cursorIndexOfSecretKey: Int = getColumnIndexOrThrow(_cursor, "secret_key")
          val _cursorIndexOfDocId: Int = getColumnIndexOrThrow(_cursor, "firebaseDocId")
          // Sized from the row count up front, so the list doesn't grow while rows are read.
          val _result: MutableList<EntityTotp> = ArrayList<EntityTotp>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            // The arguments follow EntityTotp's constructor order: uid, name, secret, document id.
            val _item: EntityTotp = EntityTotp(
                _cursor.getInt(_cursorIndexOfUid),
                _cursor.getString(_cursorIndexOfServiceName),
                _cursor.getString(_cursorIndexOfSecretKey),
                _cursor.getString(_cursorIndexOfDocId))
            _result.add(_item)
          }
          return _result
        } finally {
          // The cursor is closed before the query object goes back to Room's pool.
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  public override fun checkTotpAccount(accountName: String): Boolean {
    // Blank names such as "   " are refused before any query runs.
    if (accountName.isBlank()) {
      return false
    }
    // True only when no stored account has exactly this name.
    return countWhere("SELECT COUNT(*) FROM table_totp WHERE service_name = ?", accountName) == 0
  }

  /**
   * True for one or more matching rows.
   */
  public override fun checkTotpSecretKey(secretKey: String): Boolean =
      countWhere("SELECT COUNT(*) FROM table_totp WHERE secret_key = ?", secretKey) > 0

  private fun countWhere(_sql: String, value: String): Int = offMainThread(__db.queryExecutor) {
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    _statement.bindString(1, value)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // An empty cursor counts as zero.
      if (_cursor.moveToFirst()) _cursor.getInt(0) else 0
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Room refuses database work on the main thread, where the detail screen calls the blocking
   * members; there the work runs on the given Room executor and the caller waits for it.
   */
  private fun <T> offMainThread(executor: Executor, block: () -> T): T {
    // Off the main thread the block runs right here. Looper.myLooper() is null on a thread without
    // a looper, which also runs it directly.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      return block()
    }
    val _task: FutureTask<T> = FutureTask<T>(Callable<T> { block() })
    // The main thread then blocks in get() until the executor has run the block.
    executor.execute(_task)
    try {
      return _task.get()
    } catch (e: ExecutionException) {
      // Unwraps so the caller sees the block's own exception, not ExecutionException.
      throw e.cause ?: e
    }
  }
}
