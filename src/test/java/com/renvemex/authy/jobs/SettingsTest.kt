/*
 * Exercises the settings and tools tabs through the real UI. Each test starts at home via
 * AppDriver, switches the bottom navigation tab and clicks rows. It then checks the navigation
 * destination, started intents, dialogs, toasts, shared preferences, the Firebase user, Firestore
 * documents or the Room DAO. Backups are encrypted with EncryptionUtil into the cache directory
 * and handed back as the file picker's result, so import is checked against the encryption the
 * test used. Results that can arrive later are polled with waitFor before asserting.
 */
package com.renvemex.authy.jobs

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.renvemex.authy.AppDriver
import app.di.AppComponent
import com.renvemex.authy.R
import com.renvemex.authy.app.App
import com.renvemex.authy.data.room.tables.EntityTotp
import com.renvemex.authy.ui.activities.AuthActivity
import com.renvemex.authy.utls.EncryptionUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import kotlinx.coroutines.runBlocking

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Before
    fun setUp() = AppDriver.reset()

    /**
     * Fails here if the tab did not reach the settings fragment, so later assertions never run
     * against the wrong screen.
     */
    private fun openSettings(): Activity {
        val activity = AppDriver.startAtHome()
        activity.requireViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.bottom_nav_settings
        AppDriver.idle()
        assertEquals(R.id.settings_fragment, dest(activity))
        return activity
    }

    /**
     * Throws if the controller has no current destination.
     */
    private fun dest(activity: Activity) = AppDriver.navController(activity).currentDestination!!.id

    /**
     * Idling after the click lets posted navigation and dialog work run before the caller asserts.
     */
    private fun click(activity: Activity, id: Int) {
        activity.requireViewById<View>(id).performClick()
        AppDriver.idle()
    }

    /**
     * Up to 50 rounds of idling and 100 ms sleeps, about five seconds. It returns quietly on
     * timeout, so callers follow it with the assertion that actually fails.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 50) {
            AppDriver.idle()
            if (done()) return
            Thread.sleep(100)
        }
    }

    /** A backup of one account, written the way the export screen writes it. */
    private fun backupFile(password: String): Uri {
        // One account with id 1, serialised by Gson as a one-element JSON array.
        val json = Gson().toJson(listOf(EntityTotp(1, "GitHub", "JBFHX9CSUMMI2IFV", "doc1")))
        val file = File(AppDriver.context.cacheDir, "totp_details.json")
        // Encrypted with the given password and a fixed salt. A restore that types a different
        // password takes the wrong-password path.
        file.writeText(EncryptionUtil.encrypt(json, password, "some_fixed_salt".toByteArray()))
        return Uri.fromFile(file)
    }

    /** Taps the import row, picks [uri] in the file picker and returns the password dialog. */
    private fun pickBackup(activity: Activity, uri: Uri): AlertDialog {
        click(activity, R.id.rowImport)
        // The import row must start an activity for result. Robolectric removes it from the queue
        // here, so a second pick sees only its own request.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        assertEquals("application/json", picker.intent.type)
        // Returns the backup URI as the picker's data. Idling lets the app read it and show its
        // password dialog.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        AppDriver.idle()
        // The cast fails if the latest dialog is not an AppCompat AlertDialog.
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun restore(dialog: AlertDialog, password: String) {
        // The password field is found by walking the dialog's view tree instead of by id, taking
        // the first EditText.
        firstEditText(dialog.window!!.decorView)!!.setText(password)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /**
     * Depth-first with children in index order. Returns null when the tree holds no EditText.
     */
    private fun firstEditText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { firstEditText(view.getChildAt(it)) }
        else -> null
    }

    private fun homeNames(activity: Activity): List<String> {
        // Empty while home is not shown, so waitFor keeps polling.
        val list = activity.findViewById<RecyclerView>(R.id.rvHomeTotp) ?: return emptyList()
        // Measures and lays the list out at 1080x1920 so the RecyclerView creates its rows.
        // Without this, childCount can stay 0.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it).requireViewById<TextView>(R.id.tvServiceName).text.toString() }
    }

    @Test
    fun importedBackupRestoresItsAccountsOnHome() {
        val activity = openSettings()
        restore(pickBackup(activity, backupFile("pw")), "pw")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Accounts restored: 1", ShadowToast.getTextOfLatestToast())
        // Going home and polling the list checks that the restored row reached the home screen,
        // not only the toast.
        activity.requireViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.bottom_nav_home
        waitFor { homeNames(activity).isNotEmpty() }
        assertEquals(listOf("GitHub"), homeNames(activity))
    }

    @Test
    fun wrongPasswordStoresNothingAndRenameRefusesAnEmptyName() {
        val activity = openSettings()
        val uri = backupFile("pw")
        // Same file, different password.
        restore(pickBackup(activity, uri), "other")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Wrong password: nothing was restored", ShadowToast.getTextOfLatestToast())

        // The password dialog's neutral button opens the rename dialog for the picked file.
        pickBackup(activity, uri).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        AppDriver.idle()
        val rename = ShadowDialog.getLatestDialog()
        rename.requireViewById<EditText>(R.id.nameInput).setText("")
        rename.requireViewById<View>(R.id.btnSave).performClick()
        assertEquals("File name can't be empty", ShadowToast.getTextOfLatestToast())
        // An empty name must leave the rename dialog open after its toast.
        assertTrue(rename.isShowing)
        // Reads every stored row from the DAO on the app's component inside runBlocking and
        // expects none after the failed restore.
        assertEquals(emptyList<EntityTotp>(), runBlocking { AppComponent.provideTotpDao((AppDriver.context as App).component).getAll() })
    }

    @Test
    fun signOutDialogNoKeepsTheUserAndYesSignsOut() {
        // Creating the user also signs it in, which the email check after the No button relies on.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("me@example.com", "secret1")
        val activity = openSettings()
        click(activity, R.id.rowSignOut)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        AppDriver.idle()
        assertEquals("me@example.com", FirebaseAuth.getInstance().currentUser?.email)

        click(activity, R.id.rowSignOut)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Yes signs out and leaves settings. Waiting on the destination covers both before
        // asserting.
        waitFor { dest(activity) != R.id.settings_fragment }
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(R.id.fragmentHome, dest(activity))
    }

    @Test
    fun deleteAccountYesRemovesTheCloudCodesAndTheUser() {
        // The uid keys the user's document in totps, whose totps subcollection holds the cloud
        // codes checked below.
        val uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword("me@example.com", "secret1").result.user!!.uid
        val codes = FirebaseFirestore.getInstance().collection("totps").document(uid).collection("totps")
        codes.document("doc-1").set(mapOf("serviceName" to "Mail", "secretKey" to "JBFHX9CSUMMI2IFV"))
        // Set to true so the end can show deletion cleared it. The final read defaults to true, so
        // a key that is merely removed still fails.
        AppDriver.prefs().edit().putBoolean("isLoggedIn", true).apply()
        val activity = openSettings()
        click(activity, R.id.rowDeleteAccount)
        // The delete dialog uses its own layout, so its yes button is found by id rather than as
        // an AlertDialog button.
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.yesBtn).performClick()
        waitFor { FirebaseAuth.getInstance().currentUser == null }
        assertNull(FirebaseAuth.getInstance().currentUser)
        // A fresh query after deletion. Its task is polled to completion before result is read.
        val left = codes.get()
        waitFor { left.isComplete }
        assertTrue(left.result.documents.isEmpty())
        assertFalse(AppDriver.prefs().getBoolean("isLoggedIn", true))
    }

    @Test
    fun cloudRowFollowsPremiumAndSignIn() {
        val activity = openSettings()
        // Not paid and not signed in: the cloud row leads to premium.
        click(activity, R.id.rowCloudBackup)
        assertEquals(R.id.premiumFragment, dest(activity))
        AppDriver.navController(activity).popBackStack()
        AppDriver.idle()

        // Paid but not signed in: the row starts AuthActivity instead of navigating.
        AppDriver.prefs().edit().putBoolean("lifeTimeAccess", true).apply()
        click(activity, R.id.rowCloudBackup)
        assertEquals(AuthActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Paid and signed in: the row navigates to the cloud fragment.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("me@example.com", "secret1")
        click(activity, R.id.rowCloudBackup)
        assertEquals(R.id.cloudFragment, dest(activity))
    }

    @Test
    fun rowsOpenPagesSendIntentsAndSayComingSoon() {
        val activity = openSettings()
        click(activity, R.id.rowPrivacy)
        assertEquals(R.id.commonWebViewFragment, dest(activity))
        assertEquals("Privacy Policy", activity.requireViewById<TextView>(R.id.headerTitle).text.toString())
        AppDriver.navController(activity).popBackStack()
        AppDriver.idle()

        // Rate opens a market-scheme VIEW intent.
        click(activity, R.id.rowRate)
        val rate = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals("market", rate.data!!.scheme)
        click(activity, R.id.rowShare)
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // Share is wrapped in a chooser. The inner SEND intent is read from EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.action)
        click(activity, R.id.rowWidget)
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun toolsScreenshotSwitchSecuresTheWindowAndLinksOpen() {
        val activity = AppDriver.startAtHome()
        activity.requireViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.bottom_nav_tools
        AppDriver.idle()
        // Masks the window flags down to FLAG_SECURE, so the value is either 0 or that flag.
        val flags = { activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE }
        // The first click stores true and clears FLAG_SECURE, and the second stores false and sets
        // it. The pref and the window flag move together.
        click(activity, R.id.swScreenshotSwitch)
        assertTrue(AppDriver.prefs().getBoolean("key_allow_screen_shots", false))
        assertEquals(0, flags())
        click(activity, R.id.swScreenshotSwitch)
        // Defaults to true so a missing key fails as well.
        assertFalse(AppDriver.prefs().getBoolean("key_allow_screen_shots", true))
        assertEquals(WindowManager.LayoutParams.FLAG_SECURE, flags())

        click(activity, R.id.llEncryptedBackupsListContainer)
        assertEquals(R.id.encryptedBackupsFragment, dest(activity))
    }
}
