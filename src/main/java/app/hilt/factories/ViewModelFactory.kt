package app.hilt.factories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.di.Injector
import app.di.ActivityComponentImpl

/**
 * An activity's view model factory (Hilt's HiltViewModelFactory): the component builds each view
 * model whose constructor it can fill; any other one goes to the activity's default factory.
 */
class ViewModelFactory(
    val keys: Map<*, *>,
    val delegate: ViewModelProvider.Factory,
    val builder: ActivityComponentImpl
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return try {
            // Injector.Factory throws IllegalArgumentException when no public constructor can be
            // filled. Only then does the delegate build the model; other exceptions propagate.
            Injector.Factory(builder.component).create(modelClass, extras)
        } catch (e: IllegalArgumentException) {
            delegate.create(modelClass, extras)
        }
    }
}
