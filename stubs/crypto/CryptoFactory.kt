// Stands in for library internals: androidx.biometric's keystore-backed placeholder crypto object,
// which the Android keystore would supply; there is none here.
package crypto

object CryptoFactory {
    @JvmStatic
    fun create(): Any? = null
}
