package app.totp2

/** An account as the code screen shows it: its name, its secret and its current code. */
data class TotpItem(
    var totpAccountName: String,
    val totpSecretKey: String,
    var otpValue: String
)
