package viewmodel

import androidx.lifecycle.viewmodel.CreationExtras

/** Lifecycle's view model creation extras. */
typealias ViewModelExtras = CreationExtras

/** Lifecycle's empty creation extras. */
object EmptyExtras {
    @JvmField
    val INSTANCE: CreationExtras = CreationExtras.Empty
}
