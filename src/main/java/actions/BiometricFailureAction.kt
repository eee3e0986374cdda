package actions

import lock.FailureCallback

/**
 * The splash screen's reaction to a failed or cancelled biometric check: the screen stays locked
 * with its unlock button shown, so nothing more is done here.
 */
class BiometricFailureAction(private val kind: Int) : FailureCallback {
    /**
     * Every kind gets the same empty reaction and returns Unit.
     */
    override fun invoke(): Any? = Unit
}
