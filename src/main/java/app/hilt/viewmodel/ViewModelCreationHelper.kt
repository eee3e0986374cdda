package app.hilt.viewmodel

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.hilt.managers.ComponentViewModel

/** Builds the [ComponentViewModel] an activity keeps its retained state in. */
class ViewModelCreationHelper(val activity: ComponentActivity, val type: Int) : ViewModelProvider.Factory {
    /**
     * Every modelClass gets a new ComponentViewModel, so this factory is meant only for requests
     * for that class.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        @Suppress("UNCHECKED_CAST")
        return ComponentViewModel() as T
    }
}
