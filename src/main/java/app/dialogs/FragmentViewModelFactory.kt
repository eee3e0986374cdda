package app.dialogs

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/** View model factory of the injecting fragments. */
object FragmentViewModelFactory {
    /**
     * No view model is keyed to a fragment component, so the fragment's own default factory (the
     * one the host activity's injector gives it) builds every view model.
     */
    @JvmStatic
    fun viewModelFactory(fragment: Fragment, delegate: ViewModelProvider.Factory): ViewModelProvider.Factory = delegate
}
