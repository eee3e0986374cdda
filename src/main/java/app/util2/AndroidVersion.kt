package app.util2

import android.os.Build
import android.os.ext.SdkExtensions

internal object AndroidVersion {

    // The extension versions are read once when the object is loaded; the results are not kept.
    init {
        val sdkInt = Build.VERSION.SDK_INT
        // Every extension lookup is guarded by API 30, so on older releases none of the four calls
        // runs.
        if (sdkInt >= 30) {
            SdkExtensions.getExtensionVersion(30)
        }
        if (sdkInt >= 30) {
            SdkExtensions.getExtensionVersion(31)
        }
        if (sdkInt >= 30) {
            SdkExtensions.getExtensionVersion(33)
        }
        if (sdkInt >= 30) {
            SdkExtensions.getExtensionVersion(1000000)
        }
    }

    @JvmStatic
    fun isAtLeastVanillaIceCream(): Boolean {
        val sdkInt = Build.VERSION.SDK_INT
        // Stable releases at API 35 or higher return true directly; below API 34 the answer is
        // always false.
        if (sdkInt < 35) {
            if (sdkInt >= 34) {
                val codename = Build.VERSION.CODENAME
                // Pre-release builds of API 34 count once their codename reaches VanillaIceCream.
                if ("REL" != codename && codename.uppercase() >= "VanillaIceCream".uppercase()) {
                    return true
                }
            }
            return false
        }
        return true
    }
}
