package com.renvemex.authy.utls

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * Password-based encryption of backups: the key comes from the password and salt through
 * PBKDF2WithHmacSHA256, the text is sealed with AES-GCM under a fresh random IV, and the result is
 * Base64 of IV followed by the sealed bytes.
 */
object EncryptionUtil {
    private const val ITERATIONS = 10_000
    private const val KEY_BITS = 256
    private const val IV_BYTES = 12
    private const val TAG_BITS = 128
    private const val TRANSFORMATION = "AES/GCM/NoPadding"

    @JvmStatic
    fun encrypt(plainText: String, password: String, salt: ByteArray): String {
        val iv = ByteArray(IV_BYTES)
        SecureRandom().nextBytes(iv)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key(password, salt), GCMParameterSpec(TAG_BITS, iv))
        val sealed = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(iv + sealed, Base64.NO_WRAP)
    }

    /**
     * The text [encrypt] sealed; throws javax.crypto.AEADBadTagException (a
     * GeneralSecurityException) for a wrong password or an altered file, and
     * IllegalArgumentException for text that is not such a backup.
     */
    @JvmStatic
    fun decrypt(encrypted: String, password: String, salt: ByteArray): String {
        val bytes = Base64.decode(encrypted.trim(), Base64.NO_WRAP)
        require(bytes.size > IV_BYTES) { "Not an encrypted backup" }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key(password, salt), GCMParameterSpec(TAG_BITS, bytes, 0, IV_BYTES))
        val plain = cipher.doFinal(bytes, IV_BYTES, bytes.size - IV_BYTES)
        return String(plain, Charsets.UTF_8)
    }

    private fun key(password: String, salt: ByteArray): SecretKeySpec {
        val spec = PBEKeySpec(password.toCharArray(), salt, ITERATIONS, KEY_BITS)
        try {
            val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            return SecretKeySpec(factory.generateSecret(spec).encoded, "AES")
        } finally {
            spec.clearPassword()
        }
    }
}
