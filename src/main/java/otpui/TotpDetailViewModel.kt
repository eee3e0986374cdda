package otpui

/** The code screen's view model: the accounts and their codes, and removing one. */
typealias TotpDetailViewModel = app.totp2.HomeViewModel
