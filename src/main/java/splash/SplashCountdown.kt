package splash

/** The splash countdown: the timer that moves the splash on when it runs out. */
typealias SplashCountdown = app.splash.SplashTimer
