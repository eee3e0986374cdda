package app.ads

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAd
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration
import mediation.BaseAppOpenAd

/**
 * App open ad that shows the loaded splash ad with its bid token in a layout added to the activity's content view.
 */
class MintegralAppOpenAd(config: MediationAppOpenAdConfiguration, callback: MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback>) : BaseAppOpenAd(config, callback) {

    var bidToken: String? = null

    /**
     * The context must be an Activity or the cast throws; nothing is shown while handler is null.
     */
    override fun showAd(context: Context) {
        (context as Activity).let { handler?.let {
            RelativeLayout(context).apply {
                (context.getWindow().getDecorView().findViewById<ViewGroup>(android.R.id.content))!!.addView(this)
                // bidToken must be set before showing, or the non-null assertion throws.
                it.show(this, bidToken!!)
            }
        }
        }
    }
}
