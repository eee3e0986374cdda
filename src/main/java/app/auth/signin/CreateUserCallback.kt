/*
 * Builds a ModelUser from a name and email, leaving the second field empty, and asks the owner's
 * AccountServices to create that account.
 */
package app.auth.signin

import app.auth.account.AccountServices
import com.renvemex.authy.data.models.ModelUser

class CreateUserCallback(
    val owner: AccountServices
) : (String, String) -> Unit {
    override fun invoke(name: String, email: String) {
        val modelUser = ModelUser(
            email,
            "",
            name
        )
        owner.createAccount(modelUser)
    }
}
