package viewmodel

import androidx.lifecycle.viewmodel.CreationExtras

/** Lifecycle's empty creation extras. */
object EmptyExtras {
    /**
     * For view models created without any extras.
     */
    @JvmField
    val INSTANCE: CreationExtras = CreationExtras.Empty
}
