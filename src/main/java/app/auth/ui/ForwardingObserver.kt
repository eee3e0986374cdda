package app.auth.ui

import androidx.lifecycle.Observer

/**
 * Wrapper that allows only a single dispatch per value from the attached [SingleEventViewModel].
 */
class ForwardingObserver(
    private val viewModel: SingleEventViewModel, private val observer: Observer<in Any?>
) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        // Only the first observer to win the flag receives the value; the others skip it until postValue
        // resets the flag.
        if (viewModel.dispatched.compareAndSet(false, true)) {
            observer.onChanged(t)
        }
    }
}
