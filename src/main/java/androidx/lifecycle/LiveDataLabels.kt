package androidx.lifecycle

/**
 * Labels the code uses for LiveData: G_2 is MutableLiveData, whose setValue it calls k and whose
 * postValue it calls j; H_2 is an Observer whose onChanged it calls a.
 */
typealias G_2<T> = MutableLiveData<T>

fun <T> MutableLiveData<T>.k(value: T) {
    setValue(value)
}

fun <T> MutableLiveData<T>.j(value: T) {
    postValue(value)
}

interface H_2 : Observer<Any?> {
    fun a(value: Any?)

    override fun onChanged(value: Any?) = a(value)
}
