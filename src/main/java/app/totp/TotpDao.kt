package app.totp

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.google.gson.Gson
import com.renvemex.authy.data.room.tables.EntityTotp

/**
 * Accounts in table_totp. Built by TotpDao_Impl (there is no Room processor here); the
 * annotations record what each member does.
 */
@Dao
interface TotpDao {

    /**
     * A uid of 0 stores the account as a new row with the next free uid; an empty docId is stored
     * as a new unique one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTotp(totp: EntityTotp)

    /**
     * No ORDER BY, so row order is whatever SQLite returns; callers should not rely on it.
     */
    @Query("SELECT * FROM table_totp")
    suspend fun getAll(): List<EntityTotp>

    /**
     * Every row with this secret is removed, duplicates included; an unknown secret removes
     * nothing.
     */
    @Query("DELETE FROM table_totp WHERE secret_key = :secretKey")
    suspend fun deleteBySecretKey(secretKey: String)

    /**
     * True when the name can be given to an account: it is not blank and no stored account has
     * it yet. May be called on the main thread.
     */
    fun checkTotpAccount(accountName: String): Boolean

    /**
     * True when an account with this secret is stored. May be called on the main thread.
     */
    fun checkTotpSecretKey(secretKey: String): Boolean

    /**
     * Renames the accounts whose firebaseDocId is docId. May be called on the main thread.
     */
    @Query("UPDATE table_totp SET service_name = :accountName WHERE firebaseDocId = :docId")
    fun updateAuthNameOfTotp(accountName: String, docId: String)

    /**
     * Every stored account as a JSON array of EntityTotp objects.
     */
    suspend fun getAllAccountsJson(): String? = Gson().toJson(getAll())
}
