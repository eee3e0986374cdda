/*
 * Covers three ways an account can come from a QR code: an image picked through the system photo
 * picker, a frame handed to the camera, and the otpauth parser on its own. Pictures are made on
 * the fly with ZXing, written as PNG files in the cache, and returned to the picker as file Uris.
 * RealImageMedia makes MediaStore.getBitmap decode those files for real, and native graphics mode
 * gives the bitmaps real pixels to decode. Results are read from the home list through homeRows
 * and from AppDriver.storedAccounts.
 */
package com.renvemex.authy.jobs

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import addaccount.OtpUriParser
import camera.CameraProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.renvemex.authy.AppDriver
import com.renvemex.authy.R
import com.renvemex.authy.ui.activities.MainActivity
import com.renvemex.authy.ui.fragment.main.addNewAccount.AddAccountFragment
import com.renvemex.authy.utils.TotpHash
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Adding an account from a QR code, picked as an image or seen by the camera. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [RealImageMedia::class])
class AddFromQrTest {

    /**
     * A TOTP link whose label, Mail:bob, is the name expected on home.
     */
    private val uri = "otpauth://totp/Mail:bob?secret=GEZDGNBVGY3TQOJQ&issuer=Mail"

    @Before
    fun setUp() = AppDriver.reset()

    @Test
    fun pickedQrImageAddsTheAccountShownOnHomeWithItsCode() {
        val activity = openAddAccount()
        // After a valid pick, the app stores the account and goes home by itself.
        pick(activity, png(qr(uri)))
        assertTrue(AppDriver.idleUntil { AppDriver.navController(activity).currentDestination?.id == R.id.fragmentHome })
        assertEquals(listOf("Mail:bob" to TotpHash.getCTotp("GEZDGNBVGY3TQOJQ")), homeRows(activity))
    }

    @Test
    fun pickedImageWithoutAnAccountCodeSaysSoAndStoresNothing() {
        val activity = openAddAccount()
        // A blank white image holds no QR code at all and gives the generic error. A QR code
        // holding a non-otpauth link gives the specific message, and cancelling the picker gives a
        // third one.
        pick(activity, png(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }))
        assertTrue(AppDriver.idleUntil { ShadowToast.getTextOfLatestToast() == "Something Went Wrong" })
        pick(activity, png(qr("https://example.com/?secret=GEZDGNBVGY3TQOJQ")))
        assertTrue(AppDriver.idleUntil { ShadowToast.getTextOfLatestToast() == "This QR code does not hold an account" })
        pick(activity, null)
        assertEquals("No image selected", ShadowToast.getTextOfLatestToast())
        // After all three failures, the add screen is still shown and nothing was stored.
        assertEquals(R.id.addAccountFragment, AppDriver.navController(activity).currentDestination?.id)
        assertEquals(emptyList<Any>(), AppDriver.storedAccounts())
    }

    @Test
    fun cameraStartsOnceAllowedItsTorchTogglesAndAFrameAddsTheAccount() {
        val activity = openAddAccount()
        val fragment = AppDriver.currentFragment(activity) as AddAccountFragment
        // Tapping the torch before any camera is bound only shows the not-ready message.
        activity.requireViewById<View>(R.id.torchIcon).performClick()
        assertEquals(activity.getString(R.string.camera_not_ready), ShadowToast.getTextOfLatestToast())
        // The app's own dialog first, then the system's request.
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.app_open_permission_positive_button).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // No camera is bound before the permission is granted, so the frame is not accepted.
        assertFalse(CameraProvider.instance.deliverFrame(qr(uri)))
        // The grant is recorded on the application first. The result is then delivered by hand,
        // because Robolectric only records the request and does not answer it.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The camera is bound later, so the test waits until the fragment holds one.
        assertTrue(AppDriver.idleUntil { fragment.camera != null })
        activity.requireViewById<View>(R.id.torchIcon).performClick()
        // The second torch tap now reaches the bound camera's torch control.
        assertTrue(fragment.camera!!.cameraControl.torchControl.isTorchOn)
        // A readable QR code without an account is accepted as a frame but only shows the message.
        // Scanning goes on, so the next frame, which holds the link, adds the account.
        assertTrue(CameraProvider.instance.deliverFrame(qr("not an account")))
        AppDriver.idle()
        assertEquals("This QR code does not hold an account", ShadowToast.getTextOfLatestToast())
        assertTrue(CameraProvider.instance.deliverFrame(qr(uri)))
        assertTrue(AppDriver.idleUntil { AppDriver.navController(activity).currentDestination?.id == R.id.fragmentHome })
        assertEquals(listOf("Mail:bob" to TotpHash.getCTotp("GEZDGNBVGY3TQOJQ")), homeRows(activity))
    }

    @Test
    fun cameraRefusedInTheAppsDialogSaysSoAndStaysOff() {
        val activity = openAddAccount()
        // The negative button of the app's own dialog ends the flow before any system request, so
        // no permission is asked for and no camera is bound.
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.app_open_permission_negative_button).performClick()
        assertEquals(activity.getString(R.string.camera_permission_denied), ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(activity).lastRequestedPermission)
        assertEquals(null, (AppDriver.currentFragment(activity) as AddAccountFragment).camera)
    }

    @Test
    fun otpauthLinksNeedATotpOrHotpTypeAndABase32Secret() {
        // Scheme and type match in any case, and surrounding spaces are ignored. The secret is
        // URL-decoded, stripped of spaces and = padding, and upper-cased, so gezd%20gnbv%3D
        // becomes GEZDGNBV. A missing algorithm becomes SHA1, digits stays the string 8, and the
        // counter of a TOTP is 0.
        val totp = OtpUriParser.parse(" OTPAUTH://TOTP/Mail:bob?secret=gezd%20gnbv%3D&issuer=Mail&digits=8 ").single()
        assertEquals(listOf("GEZDGNBV", "Mail:bob", "Mail", "SHA1", "8", "totp", 0L),
            listOf(totp.secretBase32, totp.name, totp.issuer, totp.algo, totp.digits, totp.type, totp.counter))
        // A HOTP link without a label has a null name and takes its counter and algorithm from the
        // query. displayName falls back to the issuer, then to Account.
        val hotp = OtpUriParser.parse("otpauth://hotp/?secret=GEZDGNBV&issuer=Bank&counter=7&algorithm=SHA256").single()
        assertEquals(listOf(null, "hotp", 7L, "SHA256"), listOf(hotp.name, hotp.type, hotp.counter, hotp.algo))
        assertEquals("Bank", OtpUriParser.displayName(hotp))
        assertEquals("Account", OtpUriParser.displayName(hotp.copy(issuer = null)))
        // Every one of these is rejected with an empty list: an unknown type, no secret, a digit
        // outside Base32, a blank secret, another scheme, and a bare secret.
        for (text in listOf(
            "otpauth://yotp/Mail?secret=GEZDGNBV", "otpauth://totp/Mail?issuer=Mail",
            "otpauth://totp/Mail?secret=GEZDGNB1", "otpauth://totp/Mail?secret=%20",
            "https://totp/Mail?secret=GEZDGNBV", "GEZDGNBV"
        )) {
            // The text is passed as the assert message, so a failure names its input.
            assertEquals(text, emptyList<Any>(), OtpUriParser.parse(text))
        }
    }

    /**
     * Opens the add-account screen from home; the camera tests read the permission dialog that is
     * already showing once this returns.
     */
    private fun openAddAccount(): MainActivity {
        val activity = AppDriver.startAtHome()
        activity.requireViewById<View>(R.id.imgLeft).performClick()
        AppDriver.idle()
        assertEquals(R.id.addAccountFragment, AppDriver.navController(activity).currentDestination?.id)
        return activity
    }

    /** Taps the gallery button and answers the picker with [picked] (null: the user backs out). */
    private fun pick(activity: Activity, picked: Uri?) {
        activity.requireViewById<View>(R.id.ivGallery).performClick()
        // The tap must start an activity for result with the photo picker action. That same intent
        // is answered, so the result reaches the waiting launcher.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_PICK_IMAGES, request.intent.action)
        // A cancelled pick carries no data.
        if (picked == null) shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        else shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))
        AppDriver.idle()
    }

    companion object {
        /** Each account row of the home list: its name and shown code, once [count] are listed. */
        fun homeRows(activity: Activity, count: Int = 1): List<Pair<String, String>> {
            val list = activity.requireViewById<RecyclerView>(R.id.rvHomeTotp)
            // Waits for at least count items without asserting. The layout below then creates the
            // child views that the rows are read from.
            AppDriver.idleUntil { (list.adapter?.itemCount ?: 0) >= count }
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            return (0 until list.childCount).map { list.getChildAt(it) }.map {
                it.requireViewById<TextView>(R.id.tvServiceName).text.toString() to it.requireViewById<TextView>(R.id.otpText).text.toString()
            }
        }

        fun qr(text: String): Bitmap {
            // 300x300 is the requested size; the bitmap is sized from the matrix that comes back.
            val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
            val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
            for (y in 0 until matrix.height) for (x in 0 until matrix.width) {
                // A set matrix cell is a dark module.
                bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
            }
            return bitmap
        }

        fun png(bitmap: Bitmap): Uri {
            // Each call makes a new temp file, so repeated picks never share a Uri.
            val file = File.createTempFile("code", ".png", AppDriver.context.cacheDir)
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            return Uri.fromFile(file)
        }
    }
}

/**
 * Robolectric's MediaStore.Images.Media.getBitmap returns a blank 100x100 picture; this does what
 * Android's does: decodes the stream the content resolver opens for the Uri.
 */
@Implements(MediaStore.Images.Media::class)
class RealImageMedia {
    companion object {
        /**
         * Static on the JVM, as Robolectric needs for a shadow of a static framework method.
         */
        @JvmStatic
        @Implementation
        fun getBitmap(resolver: ContentResolver, uri: Uri): Bitmap? =
            resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
    }
}
