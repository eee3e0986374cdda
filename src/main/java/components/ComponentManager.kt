package components

/** Hilt's fragment component manager, under the name the search and recently deleted screens use. */
typealias ComponentManager = dagger.hilt.android.internal.managers.FragmentComponentManager
