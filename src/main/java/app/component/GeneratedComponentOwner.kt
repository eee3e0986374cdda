package app.component

import dagger.hilt.internal.GeneratedComponentManager

/** An object that holds a component (Hilt's GeneratedComponentManager under the app's name). */
interface GeneratedComponentOwner : GeneratedComponentManager<Any>
