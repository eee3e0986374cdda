package app.di

/** The application-level component's contract: it builds the app's singletons. */
interface ComponentContract
