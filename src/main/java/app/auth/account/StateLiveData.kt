package app.auth.account

import androidx.lifecycle.MutableLiveData

/**
 * The LiveData the account requests report through. The code sets a value with k (setValue, on
 * the main thread) and posts one with j (postValue, from any thread).
 */
class StateLiveData : MutableLiveData<Any?>() {
    fun k(value: Any?) {
        setValue(value)
    }

    fun j(value: Any?) {
        postValue(value)
    }
}
