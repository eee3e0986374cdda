package app.util

/** What builds an activity's view models: the activity's component. */
typealias ComponentBuilder = app.di.ActivityComponentImpl
