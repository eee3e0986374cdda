/*
 * Drives the splash countdown. On each tick it reports the remaining milliseconds to the fragment,
 * and when time runs out it asks the fragment to navigate on.
 */
package app.splash;

import android.os.CountDownTimer;

import com.renvemex.authy.ui.fragment.splash.SplashFragment;

public final class SplashTimer extends CountDownTimer {
    public final SplashFragment fragment;

    /**
     * The fragment sits between the two timing arguments, unlike CountDownTimer's own parameter
     * order.
     */
    public SplashTimer(long millisInFuture, SplashFragment splashFragment, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = splashFragment;
    }

    @Override
    public final void onFinish() {
        this.fragment.navigateNext();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        this.fragment.setTimeoutMs(millisUntilFinished);
    }
}
