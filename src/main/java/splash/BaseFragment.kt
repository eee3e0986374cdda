package splash

/** The splash screen's base: the injecting fragment base under the name SplashFragment uses. */
typealias BaseFragment = app.splash.SplashFragmentBase
