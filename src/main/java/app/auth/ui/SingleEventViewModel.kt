package app.auth.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One flag is shared by all observers, so each value reaches a single observer.
 */
class SingleEventViewModel : MutableLiveData<Any?>() {
    val dispatched = AtomicBoolean(false)

    /**
     * Wraps the observer so that each value reaches only the first observer it is dispatched to.
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in Any?>) {
        super.observe(owner, ForwardingObserver(this, observer))
    }

    /**
     * Clears the dispatch flag so the new value can be delivered once.
     */
    override fun postValue(value: Any?) {
        // The flag is reset before posting, so the new value is free to be delivered.
        dispatched.set(false)
        super.postValue(value)
    }
}
