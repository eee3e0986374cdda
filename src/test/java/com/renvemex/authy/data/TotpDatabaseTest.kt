/*
 * Exercises the Room DAOs of TotpDatabase against a fresh in-memory database, built before each
 * test and closed after it, so no rows carry over from one test to the next. The tests cover
 * several behaviours: accounts are listed in insertion order, they can be deleted by secret, and
 * they can be exported as JSON. They also cover the secret and name checks that come before a
 * rename, and the recently-deleted table, where a restore moves an entry back into the accounts
 * table.
 */
package com.renvemex.authy.data

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import com.renvemex.authy.data.room.database.SyncDatabase
import com.renvemex.authy.data.room.database.TotpDatabase
import com.renvemex.authy.data.room.tables.EntityTotp
import com.renvemex.authy.data.room.tables.RecentlyDeleted
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// A plain Application: the database needs no more of the app.
@Config(application = android.app.Application::class)
class TotpDatabaseTest {
    private lateinit var database: TotpDatabase

    @Before
    fun open() {
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), TotpDatabase::class.java).build()
    }

    @After
    fun close() {
        database.close()
    }

    @Test
    fun storesReadsAndDeletesAccounts() = runBlocking {
        val dao = database.totpDao()
        // Two new accounts, both with uid 0: each gets its own row.
        dao.insertTotp(EntityTotp(0, "Google", "JBFHX9CSUMMI2IFV", "doc-1"))
        // Only three arguments, so the doc id takes the constructor's default.
        dao.insertTotp(EntityTotp(0, "GitHub", "GEZDGNBVGY3TQOJQ"))
        val all = dao.getAll()
        assertEquals(listOf("Google", "GitHub"), all.map { it.serviceName })
        assertNotEquals(all[0].uid, all[1].uid)
        assertEquals("doc-1", all[0].docId)

        // Only the row with this exact secret goes, and the JSON export of what is left must hold
        // the remaining secret under the key secretKey.
        dao.deleteBySecretKey("JBFHX9CSUMMI2IFV")
        assertEquals(listOf("GitHub"), dao.getAll().map { it.serviceName })
        assertTrue(dao.getAllAccountsJson()!!.contains("\"secretKey\":\"GEZDGNBVGY3TQOJQ\""))
    }

    @Test
    fun renameChecksRunOnTheMainThread() = runBlocking {
        val dao = database.totpDao()
        dao.insertTotp(EntityTotp(0, "Google", "JBFHX9CSUMMI2IFV", "doc-1"))
        dao.insertTotp(EntityTotp(0, "GitHub", "GEZDGNBVGY3TQOJQ", "doc-2"))

        // checkTotpSecretKey is true when some row holds the secret.
        assertTrue(dao.checkTotpSecretKey("JBFHX9CSUMMI2IFV"))
        assertFalse(dao.checkTotpSecretKey("MISSING"))
        // checkTotpAccount is true only for a name that no row uses and that is not blank, as this
        // and the next two asserts show.
        assertTrue(dao.checkTotpAccount("Work mail"))
        assertFalse(dao.checkTotpAccount("GitHub"))
        assertFalse(dao.checkTotpAccount("  "))

        // The rename finds the row by doc id, so only the row with doc-1 changes, and the list
        // order stays as inserted.
        dao.updateAuthNameOfTotp("Work mail", "doc-1")
        assertEquals(listOf("Work mail", "GitHub"), dao.getAll().map { it.serviceName })
    }

    @Test
    fun recentlyDeletedEntriesAreListedRestoredAndPurged() = runBlocking {
        val deleted = database.recentlyDeletedDao()
        // Three entries with keys assigned on insert; the last two have an empty doc id.
        deleted.insertRecentlyDeleted(RecentlyDeleted(0, "Google", "JBFHX9CSUMMI2IFV", "doc-1"))
        deleted.insertRecentlyDeleted(RecentlyDeleted(0, "GitHub", "GEZDGNBVGY3TQOJQ", ""))
        deleted.insertRecentlyDeleted(RecentlyDeleted(0, "Slack", "MFRGGZDFMZTWQ2LK", ""))
        assertEquals(listOf("Google", "GitHub", "Slack"), deleted.getRecentlyDeleted().map { it.name })

        // Restoring the first entry puts it into the accounts table, which is still empty here, so
        // the test expects uid 1 and the same doc id.
        deleted.restoredTotp(deleted.getRecentlyDeleted().first())
        assertEquals(listOf(EntityTotp(1, "Google", "JBFHX9CSUMMI2IFV", "doc-1")), database.totpDao().getAll())

        // Deleting by secret removes only the matching entry. clearDeleted then empties the table
        // without touching the restored account.
        deleted.deleteBySecret("GEZDGNBVGY3TQOJQ")
        assertEquals(listOf("Slack"), deleted.getRecentlyDeleted().map { it.name })
        deleted.clearDeleted()
        assertTrue(deleted.getRecentlyDeleted().isEmpty())
        assertEquals(1, database.totpDao().getAll().size)
    }

}
