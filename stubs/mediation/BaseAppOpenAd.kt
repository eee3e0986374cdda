// Stands in for library internals: the Mintegral mediation adapter's app open ad base class.
// Mintegral's SDK can't be had here; no Mintegral ad is ever loaded, so the splash handler of a
// filled ad stays null and nothing is shown.
package mediation

import android.view.ViewGroup
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAd
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration

abstract class BaseAppOpenAd(
    protected val config: MediationAppOpenAdConfiguration,
    protected val callback: MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback>,
) : MediationAppOpenAd {
    var handler: SplashHandler? = null
        protected set
}

/** Shows a loaded Mintegral splash ad in a container. */
interface SplashHandler {
    fun show(container: ViewGroup, bidToken: String)
}
