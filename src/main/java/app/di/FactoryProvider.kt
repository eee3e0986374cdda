package app.di

import dagger.internal.Provider

/**
 * Builds one of the view-model-scoped objects of [ViewModelComponent], chosen by index.
 */
class FactoryProvider(
    val component: AppComponent,
    val viewModelComponent: ViewModelComponent,
    val index: Int
) : Provider<Any> {
    /**
     * Index 0, 1 and 2 pick the repository, view model and use case builders; any other index
     * throws AssertionError.
     */
    override fun get(): Any = when (index) {
        0 -> ViewModelComponent.createRepository(viewModelComponent)
        1 -> ViewModelComponent.createViewModel(viewModelComponent)
        2 -> ViewModelComponent.createUseCase(viewModelComponent)
        else -> throw AssertionError(index)
    }
}
