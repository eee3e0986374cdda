package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.renvemex.authy.data.room.tables.RecentlyDeleted

/**
 * Accounts in table_recently_deleted, waiting to be restored or purged. Built by
 * RecentlyDeletedDao_Impl (there is no Room processor here).
 */
@Dao
interface RecentlyDeletedDao {

    /**
     * A uid of 0 stores the entry as a new row with the next free uid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRecentlyDeleted(totp: RecentlyDeleted)

    /**
     * Rows come back in no set order; an empty table gives an empty list.
     */
    @Query("SELECT * FROM table_recently_deleted")
    suspend fun getRecentlyDeleted(): List<RecentlyDeleted>

    /**
     * Removes every entry with this secret, so several copies of one account go together; an
     * unknown secret deletes nothing.
     */
    @Query("DELETE FROM table_recently_deleted WHERE secret = :secret")
    suspend fun deleteBySecret(secret: String)

    @Query("DELETE FROM table_recently_deleted")
    suspend fun clearDeleted()

    /**
     * Moves the entry back: stores it in table_totp as a new account (same name, secret and
     * firebaseDocId) and removes the entries with its secret from table_recently_deleted, in one
     * transaction.
     */
    @Transaction
    suspend fun restoredTotp(totp: RecentlyDeleted)
}
