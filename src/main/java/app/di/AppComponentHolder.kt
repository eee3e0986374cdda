package app.di

/** A generated injector that reaches the application component. */
open class AppComponentHolder(@JvmField val appComponent: AppComponent)
