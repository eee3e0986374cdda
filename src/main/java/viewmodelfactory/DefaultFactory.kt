package viewmodelfactory

import androidx.lifecycle.ViewModelProvider

/** The factory for owners without their own default: builds view models by their no-arg constructor. */
object DefaultFactory {
    /**
     * Throws for view models whose constructor needs arguments.
     */
    @JvmField
    val INSTANCE: ViewModelProvider.Factory = ViewModelProvider.NewInstanceFactory()
}
