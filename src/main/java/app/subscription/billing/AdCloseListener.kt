package app.subscription.billing

/**
 * Hears how an interstitial ended. Every caller runs its action itself before asking for the ad,
 * so a failed show runs nothing; a closed ad runs the action again only when [runOnClose] is set
 * (the onAdClosed form).
 */
class AdCloseListener(private val runOnClose: Boolean, private val action: () -> Unit) {

    constructor(onAdClosed: () -> Unit) : this(true, onAdClosed)

    /**
     * kind is not kept; this form never runs the action on close.
     */
    constructor(action: () -> Unit, kind: Int) : this(false, action)

    fun onClosed() {
        if (runOnClose) {
            action()
        }
    }

    /**
     * Runs nothing, because the caller already ran its action.
     */
    fun onShowFailed() {}
}
