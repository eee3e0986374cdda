/*
 * Finishes one step of the account flow, chosen by action, once a task succeeds; the task result
 * itself is not read.
 */
package app.auth.signin

import androidx.core.content.edit
import app.auth.account.AccountServices
import app.auth.ui.SuccessResult
import com.renvemex.authy.data.models.ModelUser

class UserSetupCallback(
    val owner: AccountServices,
    val currentUser: ModelUser,
    val action: Int
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        // action selects which step of the sign-in flow this callback finishes
        when (action) {
            // Code 0 stores the user, marks them logged in and on their first login, then posts
            // sign-in success.
            0 -> {
                owner.prefs.saveUser(currentUser)
                owner.prefs.setLoggedIn(true)
                owner.prefs.getPreferences().edit {
                    putBoolean("isFirstLogin", true)
                }
                owner.signinStatusLiveData.postValue(SuccessResult(null))
            }

            // Code 1 posts success to both observers before saving the user locally.
            1 -> {
                owner.authResultLiveData.postValue(SuccessResult(null))
                owner.signupStatusLiveData.postValue(SuccessResult(null))
                owner.prefs.saveUser(currentUser)
            }

            else -> {
                // Any other code starts account creation again with the same user.
                owner.createAccount(currentUser)
            }
        }
    }
}
