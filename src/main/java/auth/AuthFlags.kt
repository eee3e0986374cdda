package auth

/**
 * Process-wide flags shared by the sign-in, splash, home and lock flows.
 */
object AuthFlags {
    /**
     * Held in memory only: every flag is false again in a new process.
     */
    var skipLock = false
    var skipNextRedirect = false
    var showSubsScreen = false
    var isAuthFlowActive = false
    var openedFromSettings = false
    var notificationDialogShown = false
    var firstLoginPending = false
}
