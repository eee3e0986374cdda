/*
 * Drives the app's import of a migration QR code from start to finish under Robolectric, and
 * checks its payload parser on hand-built bytes. The builders at the bottom write protobuf wire
 * format. field writes a length-delimited tag (n shl 3 or 2) and a one-byte length, varint writes
 * a varint tag and one value byte, and exportUri wraps the bytes as Base64 in an otpauth-migration
 * query. The UI tests open the import screen from home and start the scanner as an activity built
 * from the captured start intent. They feed it a picked image or a camera frame, then hand its
 * result back. scanRequest links those steps, so openScannerFromSameDevice must run before
 * returnResult.
 */
package com.renvemex.authy.jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import addaccount.OtpUriParser
import app.auth.ui.DecodedOtpData
import camera.CameraProvider
import com.renvemex.authy.AppDriver
import com.renvemex.authy.R
import com.renvemex.authy.jobs.AddFromQrTest.Companion.homeRows
import com.renvemex.authy.jobs.AddFromQrTest.Companion.png
import com.renvemex.authy.jobs.AddFromQrTest.Companion.qr
import com.renvemex.authy.ui.activities.MainActivity
import com.renvemex.authy.ui.fragment.main.importFromGoogle.ImportFromOtherDeviceFragment
import com.renvemex.authy.ui.fragment.main.importFromGoogle.InstructionActivity
import com.renvemex.authy.ui.fragment.main.importFromGoogle.QrActivity
import com.renvemex.authy.utils.TotpHash
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.net.URLEncoder
import java.util.Base64

/** Importing the accounts of Google Authenticator's export QR code. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImportExportQrTest {

    /**
     * One account entry: secret bytes in field 1, name in 2, issuer in 3, and fields 4 to 6 as
     * single-byte varints; the first test expects it on home as bob@mail.
     */
    private val mail = field(1, "12345678901234567890") + field(2, "bob@mail") + field(3, "Mail") +
        varint(4, 1) + varint(5, 1) + varint(6, 2)
    /**
     * The second entry has ten raw secret bytes, four of them outside the ASCII range, and no
     * varint fields; home is expected to list it as alice.
     */
    private val bank = field(1, 'H'.code.toByte(), 'e'.code.toByte(), 'l'.code.toByte(), 'l'.code.toByte(), 'o'.code.toByte(),
        '!'.code.toByte(), 0xDE.toByte(), 0xAD.toByte(), 0xBE.toByte(), 0xEF.toByte()) + field(2, "alice") + field(3, "Bank")
    /**
     * Both entries are nested as repeated field 1 of the outer message, followed by a top-level
     * varint field 2.
     */
    private val export = exportUri(field(1, *mail) + field(1, *bank) + varint(2, 1))

    @Before
    fun setUp() = AppDriver.reset()

    @Test
    fun pickedExportQrImportsBothAccountsAndReturnsToTheImportScreen() {
        val activity = openImport()
        val qrScreen = openScannerFromSameDevice(activity)
        // The scanner receives the image as if it had been chosen in its gallery picker.
        pick(qrScreen, png(qr(export)))
        // Waiting until the scanner finishes makes sure its result is set before returnResult
        // reads it.
        assertTrue(AppDriver.idleUntil { qrScreen.isFinishing })
        returnResult(activity, qrScreen)
        // After the result the app stays on the import screen, and no child panel is left open.
        assertEquals(R.id.importFromGoogleFragment, AppDriver.navController(activity).currentDestination?.id)
        val importScreen = AppDriver.currentFragment(activity)
        assertEquals(emptyList<Any>(), importScreen.childFragmentManager.fragments)
        // Two back presses retrace openImport's two steps to home.
        importScreen.requireView().requireViewById<View>(R.id.ivBack).performClick()
        AppDriver.idle()
        AppDriver.currentFragment(activity).requireView().requireViewById<View>(R.id.ivBack).performClick()
        assertTrue(AppDriver.idleUntil { AppDriver.navController(activity).currentDestination?.id == R.id.fragmentHome })
        // Each account appears once with the current code for its secret; comparing sets ignores
        // row order.
        assertEquals(setOf("bob@mail" to TotpHash.getCTotp("GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ"), "alice" to TotpHash.getCTotp("JBSWY3DPEHPK3PXP")),
            homeRows(activity, 2).toSet())
    }

    @Test
    fun scannerRefusesOrdinaryCodesAndImagesWithoutOneAndABackOutSaysSo() {
        val activity = openImport()
        val qrScreen = openScannerFromSameDevice(activity)
        // A plain otpauth code is a readable QR code but not an export, so the scanner refuses it
        // and stays open for another pick.
        pick(qrScreen, png(qr("otpauth://totp/Mail:bob?secret=GEZDGNBVGY3TQOJQ&issuer=Mail")))
        assertTrue(AppDriver.idleUntil { ShadowToast.getTextOfLatestToast() == "This QR code is not an export of accounts" })
        // A blank white 200 by 200 bitmap holds no QR code at all.
        pick(qrScreen, png(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }))
        assertTrue(AppDriver.idleUntil { ShadowToast.getTextOfLatestToast() == "No QR code found in the image" })
        assertEquals(emptyList<Any>(), AppDriver.storedAccounts())
        // Backing out with nothing imported; the launching screen then shows a generic failure
        // toast for that result.
        qrScreen.requireViewById<View>(R.id.ivBack).performClick()
        returnResult(activity, qrScreen)
        assertEquals("Something Went Wrong", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun otherDevicePathShowsTheStepsAndItsScannerImportsFromTheCamera() {
        // Granting CAMERA first lets the scanner use the camera in this test.
        shadowOf(AppDriver.context as android.app.Application).grantPermissions(Manifest.permission.CAMERA)
        val activity = openImport()
        activity.requireViewById<View>(R.id.llFromOtherDevice).performClick()
        AppDriver.idle()
        // The other-device path swaps in exactly one child fragment; single() fails if there are
        // none or several.
        assertTrue(AppDriver.currentFragment(activity).childFragmentManager.fragments.single() is ImportFromOtherDeviceFragment)
        activity.requireViewById<View>(R.id.llAddAnotherDevice).performClick()
        val steps = AppDriver.followStartedActivity(activity)
        assertTrue(steps is InstructionActivity)
        steps.requireViewById<View>(R.id.btnScan).performClick()
        val qrScreen = AppDriver.followStartedActivity(steps)
        assertTrue(qrScreen is QrActivity)
        // deliverFrame is retried while idling until it returns true.
        assertTrue(AppDriver.idleUntil { CameraProvider.instance.deliverFrame(qr(export)) })
        assertTrue(AppDriver.idleUntil { qrScreen.isFinishing })
        // Both accounts are stored in payload order, named by their name fields.
        assertEquals(listOf("bob@mail", "alice"), AppDriver.storedAccounts().map { it.serviceName })
    }

    @Test
    fun exportPayloadDecodesEachEntryAndRefusesABrokenOne() {
        // HOTP entry: five secret bytes, then varints for algorithm 2, digits 2, type 1 and
        // counter 5. 0x4D (field 9, wire type 5) is followed by four bytes and 0x51 (field 10,
        // wire type 1) by eight; the parser must skip these by width. The expected result reads
        // SHA256, "8", "hotp" and counter 5.
        val hotp = field(1, 0xFB.toByte(), 0xFB.toByte(), 0xFB.toByte(), 0xFB.toByte(), 0xFB.toByte()) + varint(4, 2) +
            varint(5, 2) + varint(6, 1) + varint(7, 5) + byteArrayOf(0x4D, 1, 2, 3, 4) +
            byteArrayOf(0x51, 1, 2, 3, 4, 5, 6, 7, 8) + field(3, "Bank")
        // No digits, type or issuer fields: the expected result shows the defaults "6", "totp" and
        // counter 0, with a null issuer.
        val sha512 = field(1, "12345") + field(2, "bob") + varint(4, 3)
        // An entry without field 1 is expected to be dropped, since only two results come back.
        val noSecret = field(2, "lost") + varint(6, 2)
        // The dropped entry sits between the two kept ones, so the expected list also checks that
        // order is kept.
        val payload = field(1, *hotp) + field(1, *noSecret) + field(1, *sha512) + varint(2, 1) + varint(3, 1)
        // Unencoded, so its '+' reads back from the query as a space.
        val raw = Base64.getEncoder().encodeToString(payload)
        // Guards that this payload's Base64 really holds a '+'; without one the test would not
        // exercise that case.
        assertTrue(raw.contains('+'))
        // Five secret bytes give eight characters, as 40 bits fill eight groups of five.
        assertEquals(listOf(
            DecodedOtpData("7P57X673", null, "Bank", "SHA256", "8", "hotp", 5),
            DecodedOtpData("GEZDGNBV", "bob", null, "SHA512", "6", "totp", 0)
        ), OtpUriParser.parse("otpauth-migration://offline?data=$raw"))
        // Each broken input must give an empty list, not a partial one. The cases are a trailing
        // 0x0B (field 1, wire type 3) after a good entry, and a field claiming 16 bytes with only
        // 2 present. The others are a varint with its continuation bit set and nothing after it, a
        // data value that is not Base64, and no data parameter at all.
        for (broken in listOf(
            exportUri(field(1, *sha512) + byteArrayOf(0x0B)), exportUri(byteArrayOf(0x0A, 0x10, 0x0A, 0x01)),
            exportUri(byteArrayOf(0x10, 0x80.toByte())), "otpauth-migration://offline?data=*", "otpauth-migration://offline"
        )) {
            // The input string is the failure message, so a failing case names itself.
            assertEquals(broken, emptyList<Any>(), OtpUriParser.parse(broken))
        }
    }

    /**
     * Tags and lengths are single bytes, so the encoding is valid only for field numbers up to 15
     * and contents under 128 bytes.
     */
    private fun field(n: Int, vararg bytes: Byte) = byteArrayOf((n shl 3 or 2).toByte(), bytes.size.toByte()) + bytes
    private fun field(n: Int, text: String) = field(n, *text.toByteArray())
    /**
     * One value byte: only values 0 to 127 encode correctly.
     */
    private fun varint(n: Int, value: Int) = byteArrayOf((n shl 3).toByte(), value.toByte())
    /**
     * URL-encoding keeps Base64's '+', '/' and '=' intact in the query.
     */
    private fun exportUri(payload: ByteArray) =
        "otpauth-migration://offline?data=" + URLEncoder.encode(Base64.getEncoder().encodeToString(payload), "UTF-8")

    /** From home: the add-account screen, then its import button. */
    private fun openImport(): MainActivity {
        val activity = AppDriver.startAtHome()
        activity.requireViewById<View>(R.id.imgLeft).performClick()
        AppDriver.idle()
        activity.requireViewById<View>(R.id.tvImportFromGoogle).performClick()
        AppDriver.idle()
        // Confirms the import screen before the callers rely on its views.
        assertEquals(R.id.importFromGoogleFragment, AppDriver.navController(activity).currentDestination?.id)
        return activity
    }

    /**
     * Set by openScannerFromSameDevice and read by returnResult, so it must be set first.
     */
    private lateinit var scanRequest: Intent

    private fun openScannerFromSameDevice(activity: MainActivity): Activity {
        activity.requireViewById<View>(R.id.llFromSameDevice).performClick()
        AppDriver.idle()
        activity.requireViewById<View>(R.id.llScanEntireQr).performClick()
        // Robolectric records the start instead of running it, so the intent is taken from that
        // record.
        scanRequest = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(QrActivity::class.java.name, scanRequest.component?.className)
        // setup() runs the scanner through create, start and resume; idling then lets its posted
        // work run before it is used.
        return Robolectric.buildActivity(QrActivity::class.java, scanRequest).setup().get().also { AppDriver.idle() }
    }

    /** Hands the finished scanner's result back to the screen that launched it. */
    private fun returnResult(activity: Activity, qrScreen: Activity) {
        // Passing the recorded request intent lets Robolectric match the request code the import
        // screen used.
        shadowOf(activity).receiveResult(scanRequest, shadowOf(qrScreen).resultCode, shadowOf(qrScreen).resultIntent)
        AppDriver.idle()
    }

    private fun pick(activity: Activity, picked: Uri) {
        activity.requireViewById<View>(R.id.ivGallery).performClick()
        // The gallery click records a start-for-result, and answering it with RESULT_OK and the
        // Uri hands the picked image to the scanner.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))
        AppDriver.idle()
    }
}
