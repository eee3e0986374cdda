package com.renvemex.authy.utils

import java.nio.ByteBuffer
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * RFC 6238 codes: HMAC-SHA1 over 30-second steps, 6 digits, from a Base32 secret.
 */
object TotpHash {
    private const val PERIOD_SECONDS = 30L
    private const val DIGITS = 6
    private const val BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"

    /**
     * The current code, zero-padded to 6 digits. The secret may be lower case, hold spaces and end
     * in '=' padding; an empty secret or one that is not Base32 gives "".
     */
    @JvmStatic
    fun getCTotp(secret: String): String = getCTotp(secret, System.currentTimeMillis())

    internal fun getCTotp(secret: String, timeMillis: Long): String {
        val key = decodeBase32(secret)
        if (key == null || key.isEmpty()) {
            return ""
        }
        val counter = Math.floorDiv(timeMillis / 1000, PERIOD_SECONDS)
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(key, "HmacSHA1"))
        val hash = mac.doFinal(ByteBuffer.allocate(8).putLong(counter).array())
        // Dynamic truncation (RFC 4226 section 5.3).
        val offset = hash[hash.size - 1].toInt() and 0x0f
        val binary = ((hash[offset].toInt() and 0x7f) shl 24) or
            ((hash[offset + 1].toInt() and 0xff) shl 16) or
            ((hash[offset + 2].toInt() and 0xff) shl 8) or
            (hash[offset + 3].toInt() and 0xff)
        return (binary % 1_000_000).toString().padStart(DIGITS, '0')
    }

    /**
     * Null when a character outside the Base32 alphabet remains after dropping whitespace and
     * trailing '='.
     */
    private fun decodeBase32(secret: String): ByteArray? {
        val text = secret.filterNot { it.isWhitespace() }.trimEnd('=').uppercase()
        val out = ByteArray(text.length * 5 / 8)
        var buffer = 0
        var bits = 0
        var index = 0
        for (c in text) {
            val value = BASE32.indexOf(c)
            if (value < 0) {
                return null
            }
            buffer = (buffer shl 5) or value
            bits += 5
            if (bits >= 8) {
                out[index++] = (buffer shr (bits - 8)).toByte()
                bits -= 8
            }
        }
        return out
    }
}
