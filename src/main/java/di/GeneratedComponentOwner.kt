package di

/** An object that holds a Hilt component (Hilt's GeneratedComponentManager). */
typealias GeneratedComponentOwner<T> = dagger.hilt.internal.GeneratedComponentManager<T>
