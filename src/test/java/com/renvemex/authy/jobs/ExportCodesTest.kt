/*
 * Exports the stored accounts from the tools tab's encrypted backups screen to a file the user
 * picks. The test answers the screen's create-document request with a Uri whose output stream it
 * supplies. The written text must be ciphertext. EncryptionUtil.decrypt, given the same password
 * and salt, must yield the two accounts as EntityTotp JSON, and a wrong password must fail. The
 * second test covers blank passwords on both buttons and the toast that reports a failed write.
 */
package com.renvemex.authy.jobs

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.renvemex.authy.AppDriver
import com.renvemex.authy.R
import com.renvemex.authy.data.room.tables.EntityTotp
import com.renvemex.authy.ui.activities.MainActivity
import com.renvemex.authy.utls.EncryptionUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream

@RunWith(RobolectricTestRunner::class)
class ExportCodesTest {
    private val mail = "GEZDGNBVGY3TQOJQ"
    private val bank = "JBSWY3DPEHPK3PXP"
    /**
     * The Uri is both registered with the shadow content resolver and returned as the picker's
     * result, so the screen writes to the test's stream.
     */
    private val file = Uri.parse("content://com.example.documents/document/totp_details.json")

    @Before
    fun setUp() = AppDriver.reset()

    /** Home → tools → encrypted backups, with [password] typed, then Export tapped. */
    private fun export(password: String): MainActivity {
        // Stores two accounts before start, then navigates to the export screen, enters the
        // password and taps Export. Any create-document request is left pending for the caller.
        AppDriver.storeAccounts("Mail" to mail, "Bank" to bank)
        val activity = AppDriver.startAtHome()
        activity.requireViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.bottom_nav_tools
        AppDriver.idle()
        activity.requireViewById<View>(R.id.llEncryptedBackupsListContainer).performClick()
        AppDriver.idle()
        activity.requireViewById<EditText>(R.id.text).setText(password)
        activity.requireViewById<View>(R.id.layoutExport).performClick()
        AppDriver.idle()
        return activity
    }

    /** The create-document requests the screen has made since last asked. */
    private fun createDocumentRequests(activity: MainActivity) =
        generateSequence { shadowOf(activity).nextStartedActivityForResult }.toList()
            .filter { it.intent.action == Intent.ACTION_CREATE_DOCUMENT }

    /** Answers the create-document request with [file], written through [stream]. */
    private fun createDocument(activity: MainActivity, stream: OutputStream) {
        // single() fails on zero requests or on more than one. The suggested title must be
        // totp_details.json.
        val request = createDocumentRequests(activity).single()
        assertEquals("totp_details.json", request.intent.getStringExtra(Intent.EXTRA_TITLE))
        // The stream is registered before the result is delivered, so the screen's write goes to
        // it.
        shadowOf(activity.contentResolver).registerOutputStream(file, stream)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(file))
    }

    @Test
    fun exportWritesAnEncryptedFileThatTheImportReadsBack() {
        val activity = export("correct horse")
        val out = ByteArrayOutputStream()
        createDocument(activity, out)
        assertTrue(AppDriver.idleUntil { ShadowToast.getTextOfLatestToast() == "Data Exported" })

        val written = out.toString("UTF-8")
        // The written text must contain neither the secret nor the name, and must not start as a
        // JSON array.
        assertFalse(written.contains(mail) || written.contains("Mail") || written.trimStart().startsWith("["))
        // Decryption needs the same salt bytes that the export used, along with the password.
        val plain = EncryptionUtil.decrypt(written, "correct horse", "some_fixed_salt".toByteArray())
        val accounts = Gson().fromJson(plain, Array<EntityTotp>::class.java)
        assertEquals(setOf("Mail" to mail, "Bank" to bank), accounts.map { it.serviceName to it.secretKey }.toSet())
        // The wrong password must throw.
        assertTrue(runCatching { EncryptionUtil.decrypt(written, "wrong horse", "some_fixed_salt".toByteArray()) }.isFailure)
    }

    @Test
    fun emptyPasswordOrAFailedWriteShowsItsMessage() {
        // A password of only spaces counts as empty: a toast appears and no picker opens.
        val activity = export("   ")
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast())
        assertEquals(0, createDocumentRequests(activity).size)
        // The toast is cleared, so the next assertion proves the other button raised its own
        // toast.
        ShadowToast.reset()
        activity.requireViewById<View>(R.id.layout).performClick()
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast())
        assertEquals(0, createDocumentRequests(activity).size)

        activity.requireViewById<EditText>(R.id.text).setText("pw")
        activity.requireViewById<View>(R.id.layoutExport).performClick()
        AppDriver.idle()
        // Both write overloads throw, so the export fails however it writes. The toast appends the
        // exception's message to "Failed to save data: ".
        createDocument(activity, object : OutputStream() {
            override fun write(b: Int) = throw IOException("No space left on device")
            override fun write(b: ByteArray, off: Int, len: Int) = throw IOException("No space left on device")
        })
        assertTrue(AppDriver.idleUntil { ShadowToast.getTextOfLatestToast() == "Failed to save data: No space left on device" })
    }
}
