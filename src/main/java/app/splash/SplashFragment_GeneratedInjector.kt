package app.splash

/** The component type the splash screen injects itself from. */
interface SplashFragment_GeneratedInjector
