/*
 * Drives the sign-in screen that settings opens, covering email sign-up, email sign-in with its
 * input checks, password reset and Google sign-in. Each test records a lifetime_pro purchase,
 * starts at home and reaches sign-in through settings. It then types into fields and clicks,
 * idling after each click. Results are read from FirebaseAuth's current user, the users collection
 * in Firestore, the app's preferences and the latest toast. An activity that is finishing counts
 * as the flow having succeeded and returned.
 */
package com.renvemex.authy.jobs

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.android.billingclient.api.BillingClient
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.renvemex.authy.AppDriver
import com.renvemex.authy.R
import credentials.GoogleSignInService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AuthTest {

    @Before
    fun setUp() = AppDriver.reset()

    /**
     * Resolves a string resource through the app context, so assertions compare against the same
     * text the screen shows.
     */
    private fun text(id: Int) = AppDriver.context.getString(id)

    /** From home to settings, then the sign-in screen as settings' sign-in path opens it. */
    private fun openSignIn(): FragmentActivity {
        BillingClient.recordPurchaseForTest("lifetime_pro", BillingClient.ProductType.INAPP)
        return AppDriver.openSignInFromSettings(AppDriver.startAtHome()) as FragmentActivity
    }

    /**
     * Sets the field's text directly, with no focus or key events, so the screen only sees the
     * final value.
     */
    private fun Activity.type(id: Int, value: String) = requireViewById<EditText>(id).setText(value)

    /**
     * Idles after the click so the work the click handler posts has run before the next step reads
     * state.
     */
    private fun Activity.click(id: Int) {
        requireViewById<View>(id).performClick()
        AppDriver.idle()
    }

    /**
     * Leaves the account existing but with no current user, which the sign-in and reset tests need
     * before they start.
     */
    private fun knownAccount() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ann@example.com", "secret1")
        FirebaseAuth.getInstance().signOut()
    }

    @Test
    fun signUpFromSettingsCreatesTheAccountAndReturnsSignedIn() {
        val auth = openSignIn()
        auth.click(R.id.tvSignUp)
        auth.type(R.id.edtName, " Ann ")
        auth.type(R.id.edtEmail, "ann@example.com ")
        // Six characters is enough to pass the length check; the five-character "12345" below is
        // refused.
        auth.type(R.id.edtPass, "secret")
        auth.click(R.id.btnEmailSignUp)

        // idleUntil's Boolean result is asserted, so the test fails if the activity never starts
        // finishing.
        assertTrue(AppDriver.idleUntil { auth.isFinishing })
        val user = FirebaseAuth.getInstance().currentUser!!
        assertEquals("ann@example.com", user.email)
        val doc = FirebaseFirestore.getInstance().collection("users").document(user.uid).get().result
        assertEquals("Ann", doc.getString("userName"))
        assertEquals("ann@example.com", doc.getString("userEmail"))
        // The profile keeps an empty userPassword, so the typed password never reaches Firestore.
        assertEquals("", doc.getString("userPassword"))
        // The saved "user" preference is a string that has to mention the new uid.
        assertTrue(AppDriver.prefs().getString("user", "")!!.contains(user.uid))
    }

    @Test
    fun signInRefusesBadInputBeforeAnyRequestAndReportsEachFailure() {
        knownAccount()
        val auth = openSignIn()
        // Each case is (email, password, expected toast). They run from local checks (empty,
        // malformed, five-character password) to failures only the account store can report (wrong
        // password, unknown address).
        val cases = listOf(
            Triple("", "secret1", R.string.enter_email),
            Triple("ann@", "secret1", R.string.invalidEmail),
            Triple("ann@example.com", "12345", R.string.enter_shorter_password),
            Triple("ann@example.com", "wrong1", R.string.text_wrong_password),
            Triple("bob@example.com", "secret1", R.string.text_user_not_found)
        )
        for ((email, password, message) in cases) {
            auth.type(R.id.edtEmail, email)
            auth.type(R.id.edtPass, password)
            auth.click(R.id.btnEmailSignIn)
            AppDriver.idleUntil { ShadowToast.getTextOfLatestToast() == text(message) }
            // The email is the assertion message, so a failure names its case. After each refusal
            // there is still no user and the screen stays open.
            assertEquals(email, text(message), ShadowToast.getTextOfLatestToast())
            assertNull(FirebaseAuth.getInstance().currentUser)
            assertFalse(auth.isFinishing)
        }
        auth.type(R.id.edtPass, "secret1")
        // The trailing space has to be trimmed for this sign-in to match the account that
        // knownAccount created.
        auth.type(R.id.edtEmail, "ann@example.com ")
        auth.click(R.id.btnEmailSignIn)
        assertTrue(AppDriver.idleUntil { auth.isFinishing })
        assertTrue(AppDriver.prefs().getBoolean("isLoggedIn", false))
        // The email appears in double quotes, as a serialized string value inside the stored user.
        assertTrue(AppDriver.prefs().getString("user", "")!!.contains("\"ann@example.com\""))
    }

    @Test
    fun resetSendsForAKnownAddressAndReportsAnUnknownOne() {
        knownAccount()
        val auth = openSignIn()
        auth.click(R.id.tvForgotPassword)
        auth.type(R.id.emailInput, "bob@example.com")
        // The tap on constraintLayout submits the reset address.
        auth.click(R.id.constraintLayout)
        AppDriver.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        // An unknown address gets a literal message, not a string resource, and no reset email is
        // recorded.
        assertEquals("No account exists for this email address.", ShadowToast.getTextOfLatestToast())
        assertTrue(FirebaseAuth.sentPasswordResetEmails.isEmpty())

        auth.type(R.id.emailInput, "ann@example.com")
        auth.click(R.id.constraintLayout)
        AppDriver.idleUntil { ShadowToast.getTextOfLatestToast() == text(R.string.reset_link_sent) }
        assertEquals(text(R.string.reset_link_sent), ShadowToast.getTextOfLatestToast())
        // Exactly one reset is recorded, for the known address. Afterwards the screen navigates
        // back to signin_page_fragment.
        assertEquals(listOf("ann@example.com"), FirebaseAuth.sentPasswordResetEmails)
        val host = auth.supportFragmentManager.findFragmentById(R.id.auth_nav_host_fragment) as NavHostFragment
        assertEquals(R.id.signin_page_fragment, host.navController.currentDestination!!.id)
    }

    @Test
    fun googleSignInReportsNoAccountThenSignsInWithOne() {
        val auth = openSignIn()
        // With no Google account signed in, the button reports sign_in_failed and leaves both
        // FirebaseAuth and the screen unchanged.
        auth.click(R.id.btnGoogleSignIn)
        AppDriver.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(text(R.string.sign_in_failed), ShadowToast.getTextOfLatestToast())
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertFalse(auth.isFinishing)

        // Once a Google account exists, the next tap creates a Firebase user with its email and a
        // users profile named after its display name.
        GoogleSignInService.signIn("gus@example.com", "Gus", "token-1")
        auth.click(R.id.btnGoogleSignIn)
        assertTrue(AppDriver.idleUntil { auth.isFinishing })
        val user = FirebaseAuth.getInstance().currentUser!!
        assertEquals("gus@example.com", user.email)
        val doc = FirebaseFirestore.getInstance().collection("users").document(user.uid).get().result
        assertEquals("Gus", doc.getString("userName"))
    }
}
