// Stands in for library internals: androidx.biometric's BiometricManager built from an injector; the
// public BiometricManager answers.
package authcheck

import androidx.biometric.BiometricManager
import injection.ServiceInjector

class AuthenticatorChecker(val injector: ServiceInjector) {
    fun canAuthenticate(authenticators: Int): Int = BiometricManager.from(injector.context!!).canAuthenticate(authenticators)
}
