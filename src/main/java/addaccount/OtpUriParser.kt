/*
 * Turns QR code text into decoded accounts. parse picks a path by URI scheme: an otpauth link is
 * read from its host, path and query, while a migration link's base64 data is walked as protobuf
 * by the private ProtoReader. Its sub-readers expose each account's fields, and raw secret bytes
 * are re-encoded with base32. The manual-entry screen also uses normalizeSecret and isValidSecret,
 * so changing them changes which typed secrets are accepted.
 */
package addaccount

import android.net.Uri
import android.util.Base64
import app.auth.ui.DecodedOtpData
import java.util.Locale

/**
 * Reads the accounts a QR code holds: one account from an `otpauth://` link, or several from
 * Google Authenticator's `otpauth-migration://offline?data=…` export.
 */
object OtpUriParser {

    /** The accounts in [text]; empty when it is not an account link or lacks a valid secret. */
    @JvmStatic
    fun parse(text: String): List<DecodedOtpData> {
        val uri = try {
            Uri.parse(text.trim())
        } catch (e: Exception) {
            return emptyList()
        }
        return when (uri.scheme?.lowercase(Locale.ROOT)) {
            "otpauth" -> listOfNotNull(parseOtpAuth(uri))
            "otpauth-migration" -> parseMigration(uri)
            else -> emptyList()
        }
    }

    /** The name an account is saved under: its label, or its issuer when it has no label. */
    @JvmStatic
    fun displayName(account: DecodedOtpData): String {
        val name = account.name?.trim().orEmpty()
        if (name.isNotEmpty()) return name
        // A blank label and a blank issuer fall back to the fixed name "Account".
        return account.issuer?.trim().orEmpty().ifEmpty { "Account" }
    }

    /** True when [secret] (spaces and case aside) is non-empty base32. */
    @JvmStatic
    fun isValidSecret(secret: String): Boolean {
        val clean = normalizeSecret(secret)
        // The secret is normalized again here, so callers may pass raw input. Hyphens and trailing
        // "=" are dropped, and lowercase letters pass.
        return clean.isNotEmpty() && clean.all { it in BASE32_ALPHABET }
    }

    /** The secret in upper case without spaces or padding. */
    @JvmStatic
    fun normalizeSecret(secret: String): String =
        secret.replace(" ", "").replace("-", "").trimEnd('=').uppercase(Locale.ROOT)

    private fun parseOtpAuth(uri: Uri): DecodedOtpData? {
        val type = uri.host?.lowercase(Locale.ROOT) ?: return null
        if (type != "totp" && type != "hotp") return null
        // A link without a secret query parameter gives no account.
        val secret = normalizeSecret(uri.getQueryParameter("secret") ?: return null)
        if (!isValidSecret(secret)) return null
        // The label is the path without its leading slash. An empty label becomes null, so
        // displayName falls back to the issuer.
        val label = uri.path?.removePrefix("/")?.trim().orEmpty()
        val issuer = uri.getQueryParameter("issuer")
        // Missing query values take defaults: SHA1, 6 digits and counter 0. A counter that is not
        // a number also becomes 0.
        return DecodedOtpData(
            secretBase32 = secret,
            name = label.ifEmpty { null },
            issuer = issuer,
            algo = uri.getQueryParameter("algorithm") ?: "SHA1",
            digits = uri.getQueryParameter("digits") ?: "6",
            type = type,
            counter = uri.getQueryParameter("counter")?.toLongOrNull() ?: 0L
        )
    }

    // MigrationPayload { repeated OtpParameters otp_parameters = 1; ... }
    private fun parseMigration(uri: Uri): List<DecodedOtpData> {
        // A '+' of the base64 text reads back as a space from the query.
        val data = uri.getQueryParameter("data")?.replace(' ', '+') ?: return emptyList()
        // Base64 that cannot be decoded gives an empty list, not an error.
        val bytes = try {
            Base64.decode(data, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            return emptyList()
        }
        val accounts = ArrayList<DecodedOtpData>()
        try {
            val reader = ProtoReader(bytes, 0, bytes.size)
            // Each top-level field 1 of wire type 2 is one account. Every other field is skipped
            // by its wire type.
            while (reader.hasMore()) {
                val (field, wireType) = reader.tag()
                if (field == 1 && wireType == 2) {
                    // An entry without a secret is left out, and the rest still load.
                    parseOtpParameters(reader.bytes())?.let { accounts.add(it) }
                } else {
                    reader.skip(wireType)
                }
            }
        } catch (e: IllegalArgumentException) {
            // Any malformed field discards the whole export, even accounts already read.
            return emptyList()
        }
        return accounts
    }

    // OtpParameters { bytes secret = 1; string name = 2; string issuer = 3; Algorithm algorithm = 4;
    // DigitCount digits = 5; OtpType type = 6; int64 counter = 7; }
    private fun parseOtpParameters(bytes: ProtoReader): DecodedOtpData? {
        // These defaults hold when a field is absent: algorithm 1, digits 1 and type 2 map to
        // SHA1, 6 and totp below. A repeated field keeps its last value.
        var secret: ByteArray? = null
        var name: String? = null
        var issuer: String? = null
        var algorithm = 1L
        var digits = 1L
        var type = 2L
        var counter = 0L
        while (bytes.hasMore()) {
            val (field, wireType) = bytes.tag()
            when {
                field == 1 && wireType == 2 -> secret = bytes.bytes().toByteArray()
                field == 2 && wireType == 2 -> name = String(bytes.bytes().toByteArray(), Charsets.UTF_8)
                field == 3 && wireType == 2 -> issuer = String(bytes.bytes().toByteArray(), Charsets.UTF_8)
                field == 4 && wireType == 0 -> algorithm = bytes.varint()
                field == 5 && wireType == 0 -> digits = bytes.varint()
                field == 6 && wireType == 0 -> type = bytes.varint()
                field == 7 && wireType == 0 -> counter = bytes.varint()
                else -> bytes.skip(wireType)
            }
        }
        // A missing or empty secret drops this entry.
        if (secret == null || secret.isEmpty()) return null
        return DecodedOtpData(
            secretBase32 = base32(secret),
            name = name,
            issuer = issuer?.ifEmpty { null },
            algo = when (algorithm) {
                // Algorithm numbers map as 2 to SHA256, 3 to SHA512 and 4 to MD5. Any other
                // number, including 0, gives SHA1.
                2L -> "SHA256"
                3L -> "SHA512"
                4L -> "MD5"
                else -> "SHA1"
            },
            digits = if (digits == 2L) "8" else "6",
            type = if (type == 1L) "hotp" else "totp",
            counter = counter
        )
    }

    /** RFC 4648 base32 without padding. */
    @JvmStatic
    fun base32(bytes: ByteArray): String {
        // The capacity is the output length rounded up: 10 bytes give (80+4)/5 = 16 characters.
        val out = StringBuilder((bytes.size * 8 + 4) / 5)
        var buffer = 0
        var bits = 0
        for (byte in bytes) {
            // The mask stops a negative byte from filling the buffer with sign bits.
            buffer = (buffer shl 8) or (byte.toInt() and 0xFF)
            bits += 8
            while (bits >= 5) {
                // The top five of the pending bits pick a letter. Older bits above them are masked
                // off, so the buffer's overflow does no harm.
                out.append(BASE32_ALPHABET[(buffer shr (bits - 5)) and 31])
                bits -= 5
            }
        }
        // Leftover bits are shifted left and padded with zeros. For the single byte 0xFF, the loop
        // emits index 31 ("7"), then (0xFF shl 2) and 31 = 28 gives "4", so the result is "74".
        if (bits > 0) {
            out.append(BASE32_ALPHABET[(buffer shl (5 - bits)) and 31])
        }
        return out.toString()
    }

    /**
     * The letter order is also what isValidSecret checks input against.
     */
    private const val BASE32_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"

    /** Reads protobuf fields from bytes[start, end). */
    private class ProtoReader(private val data: ByteArray, private var position: Int, private val end: Int) {
        fun hasMore(): Boolean = position < end

        fun tag(): Pair<Int, Int> {
            // The low three bits are the wire type and the rest is the field number, so tag 0x0A
            // gives field 1, wire type 2.
            val tag = varint()
            return Pair((tag ushr 3).toInt(), (tag and 7).toInt())
        }

        fun varint(): Long {
            var result = 0L
            var shift = 0
            while (true) {
                // Reading past the end of the range or beyond 64 bits throws, and the callers turn
                // that into an empty list.
                require(position < end && shift < 64) { "Bad varint" }
                val byte = data[position++].toInt()
                result = result or ((byte and 0x7F).toLong() shl shift)
                // A clear high bit ends the number. For example, bytes 0xAC 0x02 give 0x2C plus 2
                // shl 7, which is 300.
                if (byte and 0x80 == 0) return result
                shift += 7
            }
        }

        fun bytes(): ProtoReader {
            val length = varint()
            // The length must fit inside this reader's range, so a field cannot reach into the
            // bytes that follow it.
            require(length >= 0 && position + length <= end) { "Bad length" }
            // The sub-reader shares the array and sees only the field's bytes. The parent then
            // moves past them.
            val reader = ProtoReader(data, position, position + length.toInt())
            position += length.toInt()
            return reader
        }

        /**
         * For a reader made by bytes(), this is exactly the field's content.
         */
        fun toByteArray(): ByteArray = data.copyOfRange(position, end)

        fun skip(wireType: Int) {
            when (wireType) {
                0 -> varint()
                // Fixed-width fields of 8 and 4 bytes are skipped blind. The check after the
                // switch then catches a field that runs past the end.
                1 -> position += 8
                2 -> bytes()
                5 -> position += 4
                else -> throw IllegalArgumentException("Bad wire type $wireType")
            }
            require(position <= end) { "Truncated field" }
        }
    }
}
