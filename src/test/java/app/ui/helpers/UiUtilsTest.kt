/*
 * Checks UiUtils.dpToPx at xhdpi, which the class's Config qualifier sets.
 */
package app.ui.helpers

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class UiUtilsTest {

    @Test
    fun dpToPxRoundsTheScaledPixelsToTheNearest() {
        val context = RuntimeEnvironment.getApplication()
        // xhdpi has density 2.0, so 10 dp becomes 20 px.
        assertEquals(20, UiUtils.dpToPx(context, 10f))
    }
}
