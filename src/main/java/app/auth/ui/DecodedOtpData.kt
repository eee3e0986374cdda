/*
 * Carries one decoded OTP entry: secret, labels, algorithm, digits, type, counter.
 */
package app.auth.ui

data class DecodedOtpData(
    val secretBase32: String,
    val name: String?,
    val issuer: String?,
    val algo: String,
    val digits: String,
    val type: String,
    val counter: Long
)
