/*
 * Tests the backup of accounts to Firestore under totps/<uid>/totps, driving the app through its
 * UI. The helpers sign in through settings, set the backup screen's sync switch and go home, add
 * accounts by manual entry, and read home's rows as name-to-code pairs. Sign-in must come before
 * setSync and cloudDocs, since both need a current user and settings must be on screen. The tests
 * cover three cases. With sync on, uploads happen and a fresh install restores them. With sync
 * off, nothing is written until the switch schedules SyncJobService. A start-up merge skips some
 * cloud entries.
 */
package com.renvemex.authy.jobs

import android.app.Activity
import android.app.job.JobScheduler
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.android.billingclient.api.BillingClient
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.renvemex.authy.AppDriver
import com.renvemex.authy.R
import com.renvemex.authy.data.room.database.TotpDatabase
import com.renvemex.authy.data.room.tables.RecentlyDeleted
import com.renvemex.authy.ui.fragment.main.backup.BackUpFragment
import com.renvemex.authy.ui.fragment.main.backup.workers.SyncJobService
import com.renvemex.authy.ui.activities.MainActivity
import com.renvemex.authy.utils.TotpHash
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CloudSyncTest {
    private val mail = "GEZDGNBVGY3TQOJQ"
    private val bank = "JBSWY3DPEHPK3PXP"

    @Before
    fun setUp() = AppDriver.reset()

    private fun Activity.click(id: Int) {
        requireViewById<View>(id).performClick()
        AppDriver.idle()
    }

    private fun cloudDocs(): List<DocumentSnapshot> {
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // Reads the subcollection keyed by the signed-in uid. The `!!` throws if no one is signed
        // in.
        return FirebaseFirestore.getInstance().collection("totps").document(uid).collection("totps").get().result.documents
    }

    /** Settings' sign-in, signing up (name "Ann") or in with ann@example.com; back on settings. */
    private fun signIn(main: MainActivity, signUp: Boolean) {
        BillingClient.recordPurchaseForTest("lifetime_pro", BillingClient.ProductType.INAPP)
        val auth = AppDriver.openSignInFromSettings(main)
        // Sign-up also fills in a name. Sign-in uses the same email and password, so after
        // freshInstall it depends on the account from the earlier sign-up still existing.
        if (signUp) {
            auth.click(R.id.tvSignUp)
            auth.requireViewById<EditText>(R.id.edtName).setText("Ann")
        }
        auth.requireViewById<EditText>(R.id.edtEmail).setText("ann@example.com")
        auth.requireViewById<EditText>(R.id.edtPass).setText("secret")
        auth.click(if (signUp) R.id.btnEmailSignUp else R.id.btnEmailSignIn)
        assertTrue(AppDriver.idleUntil { auth.isFinishing })
    }

    /** Settings' cloud row opens the backup screen, whose switch is set to [on]; then home. */
    private fun setSync(main: MainActivity, on: Boolean) {
        // Expects main to be on settings, as signIn leaves it. The destination is checked before
        // the switch is touched, so a wrong route fails here rather than at the switch.
        main.click(R.id.rowCloudBackup)
        assertEquals(R.id.cloudFragment, AppDriver.navController(main).currentDestination!!.id)
        // Setting isChecked fires the switch's listener, just as a tap would.
        main.requireViewById<CompoundButton>(R.id.switchSync).isChecked = on
        main.requireViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavigationView)
            .selectedItemId = R.id.bottom_nav_home
        AppDriver.idle()
    }

    /**
     * Opens the add menu, then manual entry, fills the name and secret, and waits until navigation
     * has returned to fragmentHome.
     */
    private fun addByHand(main: MainActivity, name: String, secret: String) {
        main.click(R.id.imgLeft)
        main.click(R.id.ivManualEntry)
        main.requireViewById<EditText>(R.id.etAccountName).setText(name)
        main.requireViewById<EditText>(R.id.etSecretKey).setText(secret)
        main.click(R.id.btnAdd)
        assertTrue(AppDriver.idleUntil { AppDriver.navController(main).currentDestination!!.id == R.id.fragmentHome })
    }

    private fun homeRows(main: MainActivity): Map<String, String> {
        val list = main.requireViewById<RecyclerView>(R.id.rvHomeTotp)
        // Forces a measure and layout pass so the list creates child views for its rows. Rows
        // beyond the 1920 px laid-out height are not read.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        AppDriver.idle()
        // With associate, a repeated service name keeps only the last row.
        return (0 until list.childCount).map { list.getChildAt(it) }.associate {
            it.requireViewById<TextView>(R.id.tvServiceName).text.toString() to it.requireViewById<TextView>(R.id.otpText).text.toString()
        }
    }

    @Test
    fun syncedAccountsGoToTheCloudAndComeBackOnAFreshInstall() {
        var main = AppDriver.startAtHome()
        signIn(main, signUp = true)
        setSync(main, on = true)
        addByHand(main, "Mail", mail)
        // Each manual add uploads one document, so the count is awaited at 1 and then at 2.
        assertTrue(AppDriver.idleUntil { cloudDocs().size == 1 })
        addByHand(main, "Bank", bank)
        assertTrue(AppDriver.idleUntil { cloudDocs().size == 2 })
        assertEquals(mapOf(mail to "Mail", bank to "Bank"), cloudDocs().associate { it.getString("secretKey") to it.getString("serviceName") })

        AppDriver.freshInstall()
        main = AppDriver.startAtHome()
        signIn(main, signUp = false)
        setSync(main, on = true)
        val list = main.requireViewById<RecyclerView>(R.id.rvHomeTotp)
        // After the reinstall, both accounts reach the list only from the cloud. The codes must
        // equal getCTotp for the same secrets.
        assertTrue(AppDriver.idleUntil { list.adapter?.itemCount == 2 })
        assertEquals(mapOf("Mail" to TotpHash.getCTotp(mail), "Bank" to TotpHash.getCTotp(bank)), homeRows(main))
        // Restoring does not upload the pulled accounts again, so the cloud still holds exactly
        // two documents.
        assertEquals(2, cloudDocs().size)
    }

    @Test
    fun withSyncOffNothingIsWrittenAndTheSyncJobUploadsOnlyWhatTheCloudLacks() {
        val main = AppDriver.startAtHome()
        signIn(main, signUp = true)
        setSync(main, on = false)
        addByHand(main, "Mail", mail)
        addByHand(main, "Bank", bank)
        // Gives any upload a chance to run before asserting that nothing was written.
        AppDriver.idle(2)
        assertEquals(0, cloudDocs().size)
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // Mail's secret is placed in the cloud under the different document id other-device before
        // the switch is turned on.
        FirebaseFirestore.getInstance().collection("totps").document(uid).collection("totps").document("other-device")
            .set(mapOf("serviceName" to "Mail", "secretKey" to mail))

        // Turning the switch on schedules a pending job with SYNC_JOB_ID, which runs
        // SyncJobService and carries the uid as an extra.
        AppDriver.openSettings(main)
        main.click(R.id.rowCloudBackup)
        main.requireViewById<CompoundButton>(R.id.switchSync).isChecked = true
        val scheduler = main.getSystemService(JobScheduler::class.java)!!
        val job = scheduler.getPendingJob(BackUpFragment.SYNC_JOB_ID)!!
        assertEquals(SyncJobService::class.java.name, job.service.className)
        assertEquals(uid, job.extras.getString("uid"))

        val service = Robolectric.buildService(SyncJobService::class.java).create().get()
        // Starts the job with null parameters and waits until Robolectric records that jobFinished
        // was called.
        service.onStartJob(null)
        assertTrue(AppDriver.idleUntil { shadowOf(service).isJobFinished })
        // Only Bank is uploaded, because Mail's secret is already in other-device. That document
        // keeps its name. sorted() lists mail first, since "G" precedes "J".
        assertEquals(listOf(mail, bank), cloudDocs().map { it.getString("secretKey")!! }.sorted())
        assertEquals("Mail", cloudDocs().single { it.id == "other-device" }.getString("serviceName"))
    }

    @Test
    fun mergeAddsOnlyCloudAccountsThatAreNeitherHereNorRecentlyDeleted() {
        // Creates the account, which stays signed in, turns sync on in the preferences and stores
        // Mail locally, all before the app starts.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ann@example.com", "secret")
        AppDriver.prefs().edit().putBoolean("isSync", true).apply()
        AppDriver.storeAccounts("Mail" to mail)
        // Writes a RecentlyDeleted row straight into the app's database file. The merge must then
        // skip the cloud entry with that secret.
        val database = Room.databaseBuilder(AppDriver.context, TotpDatabase::class.java, "totp_database").build()
        runBlocking { database.recentlyDeletedDao().insertRecentlyDeleted(RecentlyDeleted(0, "Old", "MFRGGZDFMZTWQ2LK", "old")) }
        database.close()
        val codes = FirebaseFirestore.getInstance().collection("totps")
            .document(FirebaseAuth.getInstance().currentUser!!.uid).collection("totps")
        // The four documents hold a duplicate of the local secret under another name, the recently
        // deleted secret, a new account, and an entry with no secretKey.
        codes.document("a").set(mapOf("serviceName" to "Mail copy", "secretKey" to mail))
        codes.document("b").set(mapOf("serviceName" to "Old", "secretKey" to "MFRGGZDFMZTWQ2LK"))
        codes.document("c").set(mapOf("serviceName" to "Bank", "secretKey" to bank))
        codes.document("d").set(mapOf("serviceName" to "No secret"))

        val main = AppDriver.startAtHome()
        val list = main.requireViewById<RecyclerView>(R.id.rvHomeTotp)
        // Of the four documents, only Bank is added beside the local Mail, so the list settles at
        // two items.
        assertTrue(AppDriver.idleUntil { list.adapter?.itemCount == 2 })
        assertEquals(setOf("Mail", "Bank"), homeRows(main).keys)
        // The merge only reads, so all four cloud documents remain.
        assertEquals(4, cloudDocs().size)
    }
}
