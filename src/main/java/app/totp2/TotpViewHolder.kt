package app.totp2

/** The account row holder, under the name the adapter uses. */
typealias TotpViewHolder = otpui.TotpViewHolder
