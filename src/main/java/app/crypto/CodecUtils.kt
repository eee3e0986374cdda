/*
 * Collects unrelated helpers: static functions build a navigation back-stack entry with a random
 * id, decode Base64 and hex text into ByteString, encode UTF-8, copy byte arrays, and suspend a
 * coroutine until a credential provider answers. An instance implements several factory and
 * callback interfaces at once. The type passed to the constructor only decides what
 * create(ComponentContainer) builds. The static helpers share no state.
 */
package app.crypto

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import bytes.ByteString
import bytes.ByteUtil
import bytesinternal.HexDigits
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.google.android.gms.internal.play_billing.zzlk
import common.RegisteredComponent
import componentruntime.ComponentContainer
import components.ComponentFactory
import components.Qualified
import credentialerrors.ProviderConfigurationException
import credentials.AuthorizationHandler
import credentials.CallbackExecutor
import credentials.CredentialRequest
import credentials.ProviderSource
import events.EventCallback
import kotlinx.coroutines.suspendCancellableCoroutine
import mapping.ValueMapper
import navigation.BackStackEntry
import navigation.Destination
import navigation.ViewModelStoreProvider
import platforminfo.LibraryVersion
import platforminfo.UserAgentPublisher
import providers.CredentialLookup
import services.DependentComponent
import shared.ResultHandler
import sqliteframework.FrameworkOpenHelper
import java.io.Serializable
import java.util.UUID

class CodecUtils(@JvmField val type: Int) : ComponentFactory, ValueMapper, EventCallback, SupportSQLiteOpenHelper.Factory {

    companion object {
        // ฟังก์ชันสำหรับสร้าง BackStackEntry
        @JvmStatic
        fun createEntry(
            context: Context?,
            destination: Destination,
            arguments: Bundle?,
            hostLifecycleState: Lifecycle.State,
            viewModelStoreProvider: ViewModelStoreProvider?
        ): BackStackEntry {
            // A fresh random UUID per call keeps ids distinct, even for identical destinations and
            // arguments.
            val id = UUID.randomUUID().toString()
            return BackStackEntry(
                context,
                destination,
                arguments,
                hostLifecycleState,
                viewModelStoreProvider,
                id,
                null
            )
        }

        // ฟังก์ชันสำหรับ decode ข้อมูลที่เข้ารหัสในรูปแบบ Base64
        @JvmStatic
        fun decodeBase64(input: String): ByteString? {
            // Trailing padding and whitespace are cut off first. An '=' before the end of the data
            // is later rejected as an unknown character. Empty input gives an empty ByteString,
            // not null.
            var limit = input.length
            while (limit > 0) {
                val c = input[limit - 1]
                if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') break
                limit--
            }
            // Each character carries 6 bits, so limit*6/8 is an upper bound on the output size. It
            // is computed in Long so that limit*6 cannot overflow Int; "TWE" gives 18/8 = 2 bytes.
            // Interior whitespace counts toward limit, so the array can be longer than what is
            // written.
            val out = ByteArray((limit * 6L / 8L).toInt())
            var word = 0
            var pos = 0
            var charCount = 0
            for (i in 0 until limit) {
                val char = input[i]

                // Standard (+ /) and URL-safe (- _) alphabets are both accepted, even mixed in one
                // input.
                val bits: Int = when (char) {
                    in 'A'..'Z' -> char - 'A'             // 0..25
                    in 'a'..'z' -> char - 'a' + 26        // 26..51
                    in '0'..'9' -> char - '0' + 52        // 52..61
                    '+', '-'    -> 62
                    '/', '_'    -> 63
                    '\n', '\r', ' ', '\t' -> continue
                    else        -> return null
                }

                // Append this char's 6 bits to the word.
                word = word shl 6 or bits
                charCount++

                // 4つのBase64文字ごとに3バイトをデコードします。
                if (charCount % 4 == 0) {
                    // word keeps growing past 24 bits, but only the low 24 matter: the shifts and
                    // toByte take bits 16-23, 8-15 and 0-7.
                    out[pos++] = (word shr 16).toByte()
                    out[pos++] = (word shr 8).toByte()
                    out[pos++] = word.toByte()
                }
            }

            val lastWordChars = charCount % 4

            when (lastWordChars) {
                // charCount % 4 == 1 is an error.
                1 -> {
                    return null
                }

                // charCount % 4 == 2 means "one more output byte".
                2 -> {
                    // Two leftover characters hold 12 bits; shl 12 moves them to bits 12-23 and
                    // shr 16 keeps the top 8. Example: "TQ" gives 19 and 16, word 1232, output
                    // byte 77.
                    out[pos++] = (word shl 12 shr 16).toByte()
                }

                // charCount % 4 == 3 means "two more output bytes".
                3 -> {
                    // Three leftover characters hold 18 bits; one more shl 6 makes a 24-bit word
                    // whose top two bytes are data.
                    word = word shl 6
                    out[pos++] = (word shr 16).toByte()
                    out[pos++] = (word shr 8).toByte()
                }
            }

            // Copies only when interior whitespace left unwritten bytes at the end.
            return if (pos != out.size) ByteString(out.copyOf(pos)) else ByteString(out)
        }

        // 16進数表記をデコードします。
        @JvmStatic
        fun decodeHex(input: String): ByteString {
            // Odd length throws IllegalArgumentException before decoding. Example: "a5" gives 0xa0
            // + 5 = 0xa5.
            require(input.length % 2 == 0) { "Unexpected hex string: $input" }

            val result = ByteArray(input.length / 2)
            for (i in result.indices) {
                val high = HexDigits.decodeHexDigit(input[i * 2]) shl 4
                val low = HexDigits.decodeHexDigit(input[i * 2 + 1])
                result[i] = (low + high).toByte()
            }
            return ByteString(result)
        }

        // UTF-8 で文字列をエンコードし、元の文字列を保持します。
        @JvmStatic
        fun String.encodeUtf8(): ByteString {
            val byteString = ByteString(toByteArray(Charsets.UTF_8))
            byteString.utf8 = this
            return byteString
        }

        @JvmStatic
        suspend fun getCredential(
            activity: FragmentActivity,
            request: CredentialRequest
        ): Any? = suspendCancellableCoroutine { cont ->
            val cancellationSignal = CancellationSignal()
            // Cancelling the suspended caller cancels the same CancellationSignal handed to
            // onGetCredential.
            cont.invokeOnCancellation { cancellationSignal.cancel() }
            val callback = ResultHandler(cont, 2)
            val executor = CallbackExecutor(0)
            val cred = CredentialLookup(activity, 2)
            // On API 34 and up, the AuthorizationHandler is preferred when it reports itself
            // available, with findBestProvider() as the fallback. On API 33 and below, only
            // findBestProvider() is tried.
            val provider: ProviderSource? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                AuthorizationHandler(activity).takeIf { it.isAvailableOnDevice() }
                    ?: cred.findBestProvider()
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
                cred.findBestProvider()
            } else {
                null
            }
            // Without a provider no request starts, and the error goes to the same callback that
            // would otherwise receive the result.
            if (provider == null) {
                callback.onError(
                    ProviderConfigurationException(
                        "getCredentialAsync no provider dependencies found - please ensure the desired provider dependencies are added",
                        "androidx.credentials.TYPE_GET_CREDENTIAL_PROVIDER_CONFIGURATION_EXCEPTION"
                    )
                )
            } else {
                provider.onGetCredential(activity, request, cancellationSignal, executor, callback)
            }
        }

        // 配列全体をコピーしてバイトストリングに変換します。
        @JvmStatic
        fun ByteArray.toByteString(): ByteString {
            // copyOfRange makes a new array, so later writes to the source do not change the
            // ByteString.
            val byteCount = size
            ByteUtil.checkOffsetAndCount(size.toLong(), 0L, byteCount.toLong())
            return ByteString(copyOfRange(0, byteCount))
        }
    }

    override fun onEvent(code: Int, payload: Serializable?) {}

    override fun apply(value: Any?): Any? {
        return (value as zzlk).zzh()
    }

    /**
     * Builds a new FrameworkOpenHelper on each call from the configuration's name, callback,
     * context and two flags.
     */
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val name = configuration.name
        val callback: SupportSQLiteOpenHelper.Callback = configuration.callback
        val context = configuration.context
        val useNoBackupDirectory = configuration.useNoBackupDirectory
        val allowDataLossOnRecovery = configuration.allowDataLossOnRecovery
        return FrameworkOpenHelper(context, name, callback, useNoBackupDirectory, allowDataLossOnRecovery)
    }

    override fun onComplete() {}

    override fun create(container: ComponentContainer): Any {
        // type 12 builds a UserAgentPublisher from the set of unqualified LibraryVersion
        // components. Any other type wraps the container's RegisteredComponent in a
        // DependentComponent.
        return when (type) {
            12 -> {
                val set = container.setOf(Qualified.unqualified(LibraryVersion::class.java))
                UserAgentPublisher(set)
            }
            else -> DependentComponent(container.get(RegisteredComponent::class.java) as RegisteredComponent)
        }
    }
}
