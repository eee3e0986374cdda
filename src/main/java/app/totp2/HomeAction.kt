/*
 * Runs a home screen action picked by type. Type 0 reads data as a ModelTotp, copies it into the
 * recently deleted table, deletes it by secret key and flags the fragment to reload. Any other
 * type reads data as a permission array and either requests the permissions or sends the user to
 * settings. HomeTotpCallback builds the type 0 instance as the action of its confirm dialog.
 */
package app.totp2

import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import app.auth.ui.DialogClickListener
import app.auth.ui.NegativeButtonListener
import com.renvemex.authy.data.models.ModelTotp
import com.renvemex.authy.data.room.tables.RecentlyDeleted
import com.renvemex.authy.ui.fragment.main.home.HomeFragment
import kotlinx.coroutines.launch

class HomeAction(private val fragment: HomeFragment, private val data: Any, private val type: Int) : Function0<Unit> {

    override fun invoke() {
        when (type) {
            0 -> {
                val totp = data as ModelTotp
                fragment.viewModel.let { viewModel ->
                    val deleted = RecentlyDeleted(0, totp.serviceName, totp.secretKey, totp.firebaseDocId)
                    // Insert and delete run in two separately launched coroutines, so invoke
                    // returns without waiting for either and sets the reload flag at once.
                    viewModel.viewModelScope.launch { viewModel.repository.insertRecentlyDeleted(deleted) }
                }
                fragment.viewModel.let { viewModel ->
                    val secretKey = totp.secretKey
                    viewModel.viewModelScope.launch { viewModel.repository.deleteTotp(secretKey) }
                }
                // HomeStateObserver of type 1 reads this flag on its next success state to refetch
                // the accounts.
                fragment.reloadAfterDelete = true
            }
            else -> {
                val permissions = data as Array<String>
                val activity = fragment.requireActivity()
                val sharedPreferences = activity.getSharedPreferences("PermissionPrefs", Context.MODE_PRIVATE)
                val permissionRequestCount = sharedPreferences.getInt("permissionRequestCount", 0)

                // Only permissions[0] decides whether to ask, so data must hold at least one
                // entry; when that permission is granted, nothing runs and the counter is not
                // touched.
                if (ContextCompat.checkSelfPermission(activity, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                    // The stored counter allows two system requests and then the dialog: counts 0
                    // and 1 store 1 and 2 and request, and from count 2 on every call shows the
                    // dialog.
                    if (permissionRequestCount < 2) {
                        sharedPreferences.edit().putInt("permissionRequestCount", permissionRequestCount + 1).apply()
                        ActivityCompat.requestPermissions(activity, permissions, 1)
                    } else {
                        AlertDialog.Builder(activity).apply {
                            setMessage("Some permissions are still not granted. Please go to settings to enable them.")
                            setPositiveButton("Yes", DialogClickListener(activity, 0))
                            setNegativeButton("No", NegativeButtonListener)
                            setCancelable(false)
                            create()
                            show()
                        }
                    }
                }
            }
        }
    }
}
