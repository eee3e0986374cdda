// Stands in for the Credential Manager's providers: the device service (AuthorizationHandler)
// answers from GoogleSignInService, failing with NoCredentialException when it holds no account.
package credentials

import android.content.Context
import android.os.CancellationSignal
import shared.ResultHandler
import java.util.concurrent.Executor

interface ProviderSource {
    fun isAvailableOnDevice(): Boolean

    fun onGetCredential(
        context: Context,
        request: CredentialRequest,
        cancellationSignal: CancellationSignal,
        executor: Executor,
        callback: ResultHandler
    )
}

class AuthorizationHandler(val context: Context) : ProviderSource {
    override fun isAvailableOnDevice(): Boolean = true

    override fun onGetCredential(
        context: Context,
        request: CredentialRequest,
        cancellationSignal: CancellationSignal,
        executor: Executor,
        callback: ResultHandler
    ) {
        if (cancellationSignal.isCanceled) return
        val account = GoogleSignInService.account
        val wantsGoogle = request.credentialOptions.any { it is GoogleIdOption }
        executor.execute {
            if (account != null && wantsGoogle) {
                callback.onResult(GetCredentialResponse(account))
            } else {
                callback.onError(NoCredentialException("No credentials available"))
            }
        }
    }
}

/** Runs each callback at once on the calling thread. */
class CallbackExecutor(val type: Int) : Executor {
    override fun execute(command: Runnable) {
        command.run()
    }
}
