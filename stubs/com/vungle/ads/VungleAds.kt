// Stands in for the Vungle (Liftoff) ads SDK's entry point. init completes at once (posted on the
// main looper) unless the app id is blank; the integration name is held in memory.
package com.vungle.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

object VungleAds {
    enum class WrapperFramework { admob }

    @Volatile
    private var initialized = false
    private var integrationName: String? = null

    @JvmStatic
    fun setIntegrationName(framework: WrapperFramework, version: String) {
        integrationName = "${framework.name}:$version"
    }

    @JvmStatic
    fun isInitialized(): Boolean = initialized

    @JvmStatic
    fun init(context: Context, appId: String, listener: InitializationListener) {
        Handler(Looper.getMainLooper()).post {
            if (appId.isBlank()) {
                listener.onError(VungleError(VungleError.INVALID_APP_ID, "App id is invalid."))
            } else {
                initialized = true
                listener.onSuccess()
            }
        }
    }
}

/** Told how VungleAds.init ended. */
interface InitializationListener {
    fun onSuccess()
    fun onError(vungleError: VungleError)
}

/** Holds the privacy flags set by the app. */
object VunglePrivacySettings {
    @Volatile
    var coppaStatus: Boolean? = null
        private set

    @JvmStatic
    fun setCOPPAStatus(isUserCoppa: Boolean) {
        coppaStatus = isUserCoppa
    }
}

/** An SDK error: a code and its message. */
class VungleError(val code: Int, val errorMessage: String) {
    override fun toString(): String = "VungleError(code=$code, message=$errorMessage)"

    companion object {
        internal const val NO_FILL = 1
        internal const val INVALID_APP_ID = 2
    }
}
