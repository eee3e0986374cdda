// Stands in for library internals: androidx.biometric's package-private BiometricFragment and
// BiometricViewModel, the observer that resets the callback, the delayed show task and the hardware
// feature checks.
package biometric

import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.biometric.BiometricPrompt.PromptInfo
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import callbacks.AuthCallback
import java.util.concurrent.Executor

class AuthViewModel : ViewModel() {
    var executor: Executor? = null
    var callback: AuthCallback? = null
    var promptInfo: PromptInfo? = null
    var cryptoObject: Any? = null
    var negativeButtonText: CharSequence? = null
    var delayPrompt = false
    var fallbackRequested = false
}

class AuthFragment : Fragment() {
    val viewModel = AuthViewModel()
    val handler = Handler(Looper.getMainLooper())

    /** True when the prompt allows the device PIN, pattern or password. */
    fun usesDeviceCredential(): Boolean =
        ((viewModel.promptInfo?.allowedAuthenticators ?: 0) and androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL) != 0

    /**
     * Empty here, so no prompt appears, unlike BiometricFragment in androidx.biometric, which
     * shows the system biometric prompt.
     */
    fun showPrompt() {
    }

    fun showFallback() {
    }
}

/**
 * Overrides nothing, so nothing is reset, unlike androidx.biometric's observer, which clears the
 * callback on destroy.
 */
class PromptLifecycleObserver(val viewModel: AuthViewModel) : DefaultLifecycleObserver

class ShowPromptTask(val fragment: AuthFragment) : Runnable {
    override fun run() {
        fragment.showPrompt()
    }
}

object FingerprintSupport {
    @JvmStatic
    fun hasFingerprint(packageManager: PackageManager): Boolean = packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)
}

object BiometricFeatures {
    @JvmStatic
    fun hasFace(packageManager: PackageManager): Boolean = packageManager.hasSystemFeature(PackageManager.FEATURE_FACE)

    @JvmStatic
    fun hasIris(packageManager: PackageManager): Boolean = packageManager.hasSystemFeature(PackageManager.FEATURE_IRIS)
}
