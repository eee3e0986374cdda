/*
 * Exercises the recently deleted list: accounts deleted from home move there and can be restored
 * or deleted for good. Each test stores accounts, deletes Mail and Bank through home's long-press
 * dialog, and opens tools and then the list. The Room tables are read directly through the app
 * component. Firestore documents under totps/{uid}/totps are written and read with done, which
 * idles until a Task completes. The signed-in and signed-out tests compare which cloud documents a
 * permanent delete removes, and the last two break the tables with raw SQL to check the error
 * toast.
 */
package com.renvemex.authy.jobs

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.renvemex.authy.AppDriver
import com.renvemex.authy.R
import com.renvemex.authy.app.App
import com.renvemex.authy.data.room.database.TotpDatabase
import com.renvemex.authy.ui.activities.MainActivity
import com.renvemex.authy.utils.TotpHash
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RecentlyDeletedTest {
    /**
     * Secrets for the three accounts; cloud documents are compared by these secretKey values.
     */
    private val mail = "GEZDGNBVGY3TQOJQ"
    private val bank = "JBSWY3DPEHPK3PXP"
    private val other = "KRSXG5CTMVRXEZLU"

    @Before
    fun setUp() = AppDriver.reset()

    /**
     * The cast gives the tests the DAOs and the openHelper used for raw SQL.
     */
    private fun database() = (AppDriver.context as App).component.totpDatabaseProvider.get() as TotpDatabase
    /**
     * runBlocking keeps the DAO reads synchronous on the test thread.
     */
    private fun homeNames() = runBlocking { database().totpDao().getAll().map { it.serviceName } }
    private fun deletedNames() = runBlocking { database().recentlyDeletedDao().getRecentlyDeleted().map { it.name } }

    private fun laidOut(list: RecyclerView): RecyclerView {
        // Measuring and laying out at a fixed 1080 by 1920 makes the list bind and attach its
        // rows, which rows then reads as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        AppDriver.idle()
        return list
    }

    /**
     * Only attached children are returned, so a list longer than that area would miss rows.
     */
    private fun rows(list: RecyclerView): List<View> = laidOut(list).let { (0 until it.childCount).map(it::getChildAt) }
    private fun names(list: RecyclerView) = rows(list).map { it.requireViewById<TextView>(R.id.tvServiceName).text.toString() }
    /**
     * first throws if no row has that name, so the test fails at once.
     */
    private fun row(list: RecyclerView, name: String) = rows(list).first { it.requireViewById<TextView>(R.id.tvServiceName).text.toString() == name }

    /** Starts at home with the stored accounts, deletes Mail and Bank there and opens tools → recently deleted. */
    private fun openWithMailAndBankDeleted(): MainActivity {
        val activity = AppDriver.startAtHome()
        val home = activity.requireViewById<RecyclerView>(R.id.rvHomeTotp)
        for (name in listOf("Mail", "Bank")) {
            // Waits until the adapter has items and the named row is bound before long-pressing
            // it.
            assertTrue(AppDriver.idleUntil { (home.adapter?.itemCount ?: 0) > 0 && name in names(home) })
            // The long press opens a confirmation dialog, and its positive button confirms the
            // delete.
            row(home, name).performLongClick()
            AppDriver.idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // The delete counts as done only when the name has left the home table and entered the
            // deleted table.
            assertTrue(AppDriver.idleUntil { name in deletedNames() && name !in homeNames() })
        }
        // Opens the tools tab, then its recently deleted entry.
        activity.requireViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.bottom_nav_tools
        AppDriver.idle()
        activity.requireViewById<View>(R.id.llRecentlyDeleted).performClick()
        AppDriver.idle()
        return activity
    }

    private fun deletedList(activity: MainActivity) = activity.requireViewById<RecyclerView>(R.id.rvRecentlyDeleted)

    private fun <T> done(task: Task<T>): T {
        assertTrue(AppDriver.idleUntil { task.isComplete })
        // Task.getResult throws if the task failed, so a failed cloud call fails the test.
        return task.result
    }

    /**
     * Collects the secretKey of every document under totps/{uid}/totps as a set.
     */
    private fun cloudSecrets(uid: String) =
        done(FirebaseFirestore.getInstance().collection("totps").document(uid).collection("totps").get())
            .documents.map { it.getString("secretKey") }.toSet()

    private fun putInCloud(uid: String) {
        val totps = FirebaseFirestore.getInstance().collection("totps").document(uid).collection("totps")
        // Writes documents doc-0 to doc-2, waiting for each in turn.
        listOf("Mail" to mail, "Bank" to bank, "Other" to other).forEachIndexed { i, (name, secret) ->
            done(totps.document("doc-$i").set(mapOf("serviceName" to name, "secretKey" to secret)))
        }
    }

    @Test
    fun restoresOneToHomeAndDeletesTheRestForGood() {
        AppDriver.storeAccounts("Mail" to mail, "Bank" to bank)
        val activity = openWithMailAndBankDeleted()
        val list = deletedList(activity)
        assertTrue(AppDriver.idleUntil { list.adapter?.itemCount == 2 })
        assertEquals(setOf("Mail", "Bank"), names(list).toSet())

        // Clicking a row selects it; recover then moves back only the selected entry.
        row(list, "Mail").performClick()
        activity.requireViewById<View>(R.id.btnRecover).performClick()
        assertTrue(AppDriver.idleUntil { list.adapter?.itemCount == 1 })
        assertEquals(listOf("Bank"), names(list))

        // selectAll followed by delete removes every remaining entry from the deleted table.
        activity.requireViewById<View>(R.id.selectAll).performClick()
        activity.requireViewById<View>(R.id.delete).performClick()
        assertTrue(AppDriver.idleUntil { list.adapter?.itemCount == 0 })
        assertEquals(emptyList<String>(), deletedNames())

        activity.requireViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.bottom_nav_home
        AppDriver.idle()
        val home = activity.requireViewById<RecyclerView>(R.id.rvHomeTotp)
        assertTrue(AppDriver.idleUntil { home.adapter?.itemCount == 1 })
        val restored = row(home, "Mail")
        // The restored row shows the code computed from Mail's secret, so the secret survived the
        // round trip.
        assertEquals(TotpHash.getCTotp(mail), restored.requireViewById<TextView>(R.id.otpText).text.toString())
    }

    @Test
    fun signedInDeletesRemoveOnlyTheMatchingCloudDocuments() {
        // Creating the user also signs it in, so the deletes below run for this uid.
        val uid = done(FirebaseAuth.getInstance().createUserWithEmailAndPassword("ann@example.com", "pass1234")).user!!.uid
        putInCloud(uid)
        // Other is never deleted, so its document must survive both deletes.
        AppDriver.storeAccounts("Mail" to mail, "Bank" to bank, "Other" to other)
        val activity = openWithMailAndBankDeleted()
        val list = deletedList(activity)
        assertTrue(AppDriver.idleUntil { list.adapter?.itemCount == 2 })

        // One selected: only its document goes.
        row(list, "Mail").performClick()
        activity.requireViewById<View>(R.id.delete).performClick()
        assertTrue(AppDriver.idleUntil { list.adapter?.itemCount == 1 })
        // Only the document holding Mail's secret is gone.
        assertEquals(setOf(bank, other), cloudSecrets(uid))

        // All selected: the rest of the list goes, with its documents.
        activity.requireViewById<View>(R.id.selectAll).performClick()
        activity.requireViewById<View>(R.id.delete).performClick()
        assertTrue(AppDriver.idleUntil { list.adapter?.itemCount == 0 })
        assertEquals(setOf(other), cloudSecrets(uid))
        // Other stays on home throughout.
        assertEquals(listOf("Other"), homeNames())
    }

    @Test
    fun signedOutDeletesChangeOnlyTheLocalTables() {
        // No user is created in this test, and the documents under "someone" must outlive every
        // delete.
        putInCloud("someone")
        AppDriver.storeAccounts("Mail" to mail, "Bank" to bank)
        val activity = openWithMailAndBankDeleted()
        val list = deletedList(activity)
        assertTrue(AppDriver.idleUntil { list.adapter?.itemCount == 2 })

        row(list, "Bank").performClick()
        activity.requireViewById<View>(R.id.delete).performClick()
        assertTrue(AppDriver.idleUntil { list.adapter?.itemCount == 1 })
        activity.requireViewById<View>(R.id.selectAll).performClick()
        activity.requireViewById<View>(R.id.delete).performClick()
        assertTrue(AppDriver.idleUntil { list.adapter?.itemCount == 0 })
        assertEquals(emptyList<String>(), deletedNames())
        // All three cloud secrets remain after both local deletes.
        assertEquals(setOf(mail, bank, other), cloudSecrets("someone"))
    }

    @Test
    fun aFailedRestoreShowsTheServerError() {
        AppDriver.storeAccounts("Mail" to mail, "Bank" to bank)
        val activity = openWithMailAndBankDeleted()
        val list = deletedList(activity)
        assertTrue(AppDriver.idleUntil { list.adapter?.itemCount == 2 })
        // The stored list can no longer be read.
        database().openHelper.writableDatabase.execSQL("DROP TABLE table_recently_deleted")

        // Tapping downImageView reads the dropped table, and the failure shows the server error
        // text.
        activity.requireViewById<View>(R.id.downImageView).performClick()
        // Built from the string resource, so the expected text follows the active locale.
        val expected = "Error: " + activity.getString(R.string.text_server_error)
        assertTrue(AppDriver.idleUntil { ShadowToast.getTextOfLatestToast() == expected })
    }

    @Test
    fun aRestoreWhoseInsertFailsKeepsTheEntriesAndShowsTheServerError() {
        AppDriver.storeAccounts("Mail" to mail, "Bank" to bank)
        val activity = openWithMailAndBankDeleted()
        val list = deletedList(activity)
        assertTrue(AppDriver.idleUntil { list.adapter?.itemCount == 2 })
        // No account can be stored any more, as on a full disk.
        database().openHelper.writableDatabase.execSQL(
            "CREATE TRIGGER no_room BEFORE INSERT ON table_totp BEGIN SELECT RAISE(ABORT, 'database or disk is full'); END"
        )
        val expected = "Error: " + activity.getString(R.string.text_server_error)

        // With every insert into table_totp aborting, restoring Mail must fail and keep its entry.
        row(list, "Mail").performClick()
        activity.requireViewById<View>(R.id.btnRecover).performClick()
        assertTrue(AppDriver.idleUntil { ShadowToast.getTextOfLatestToast() == expected })
        // Clearing recorded toasts makes the next wait depend only on the toast from the second
        // action.
        ShadowToast.reset()
        activity.requireViewById<View>(R.id.downImageView).performClick()
        assertTrue(AppDriver.idleUntil { ShadowToast.getTextOfLatestToast() == expected })
        // Neither failure removed entries from the deleted table or added any to home.
        assertEquals(setOf("Mail", "Bank"), deletedNames().toSet())
        assertEquals(emptyList<String>(), homeNames())
    }
}
