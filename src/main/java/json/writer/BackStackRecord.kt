package json.writer

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.biometric.BiometricPrompt.PromptInfo

// androidx.fragment's package-private BackStackRecord and the FragmentManager, Lifecycle, insets and
// PromptInfo members the merged biometric code calls by their internal names, joined to the public
// calls that do the same.

/** A new transaction on the manager (BackStackRecord's constructor is package-private). */
fun BackStackRecord(manager: FragmentManager): FragmentTransaction = manager.beginTransaction()

/** doAddOp; command 1 is an add. */
fun FragmentTransaction.c(containerViewId: Int, fragment: Fragment, tag: String?, command: Int) {
    // tag may be null; nothing takes effect until the transaction is committed.
    add(containerViewId, fragment, tag)
}

/** commitInternal. */
fun FragmentTransaction.e(allowStateLoss: Boolean): Int = if (allowStateLoss) commitAllowingStateLoss() else commit()

/** isStateSaved. */
fun FragmentManager.L(): Boolean = isStateSaved

/** findFragmentByTag. */
fun FragmentManager.C(tag: String?): Fragment? = findFragmentByTag(tag)

/** execPendingActions. */
fun FragmentManager.x(allowStateLoss: Boolean): Boolean = executePendingTransactions()

/** forcePostponedTransactions; executePendingTransactions has already run them. */
fun FragmentManager.D() {
}

/** addObserver. */
fun Lifecycle.a(observer: LifecycleObserver) = addObserver(observer)

/**
 * The authenticators allowed on the prompt, as a bit mask of BiometricManager.Authenticators
 * values.
 */
val PromptInfo.authenticators: Int
    get() = allowedAuthenticators

/** WindowInsetsCompat's implementation; the public getInsets(typeMask) answers for it. */
val WindowInsetsCompat.impl: WindowInsetsCompat
    get() = this

/** getSystemWindowInsetBottom. */
fun WindowInsetsCompat.bottomInset(): Int = systemWindowInsetBottom
