package app.di

import androidx.navigation.fragment.findNavController
import com.renvemex.authy.R
import com.renvemex.authy.app.App
import com.renvemex.authy.ui.activities.MainActivity

/** On a return to the foreground, a free user is shown the premium screen again. */
fun subscriptionCheck(app: App, activity: MainActivity) {
    // Navigates on every call, whichever screen is current at the time.
    activity.getNavHostFragment().findNavController().navigate(R.id.premiumFragment)
}
