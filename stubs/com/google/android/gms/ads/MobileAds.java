// Stands in for Google Mobile Ads' entry point. initialize completes at once (posted on the main
// looper, like the real SDK) with no adapters; the request configuration is held in memory.
// Every ad load made through the stand-ins (AdView.loadAd, InterstitialAd.load, AdLoader.loadAd,
// AppOpenAd.load) is recorded here, so tests can check that a request was or was not made:
// getLoadRequestsForTest(), clearLoadRequestsForTest(). Nothing in the app calls these test hooks.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import java.util.ArrayList;
import java.util.List;

public class MobileAds {
    static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    private static RequestConfiguration requestConfiguration = RequestConfiguration.defaults();
    private static final List<LoadRequest> loadRequests = new ArrayList<>();

    private MobileAds() {
    }

    /**
     * Nothing is started here and a null listener makes the call do nothing, whereas the SDK
     * initialises either way.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener == null) {
            return;
        }
        InitializationStatus status = new InitializationStatus() {
        };
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("Null passed to setRequestConfiguration.");
        }
        requestConfiguration = configuration;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    /** Used by the stand-ins that load ads (AdView, InterstitialAd, AdLoader, AppOpenAd); not part of the SDK. */
    public static void recordLoad(String format, String adUnitId) {
        synchronized (loadRequests) {
            loadRequests.add(new LoadRequest(format, adUnitId));
        }
    }

    /** Test hook: the ad loads requested so far, oldest first. */
    public static List<LoadRequest> getLoadRequestsForTest() {
        synchronized (loadRequests) {
            return new ArrayList<>(loadRequests);
        }
    }

    /** Test hook: forgets the recorded ad loads. */
    public static void clearLoadRequestsForTest() {
        synchronized (loadRequests) {
            loadRequests.clear();
        }
    }

    /** One recorded load: its format ("banner", "interstitial", "native", "app_open") and ad unit id. */
    public static final class LoadRequest {
        public final String format;
        public final String adUnitId;

        LoadRequest(String format, String adUnitId) {
            this.format = format;
            this.adUnitId = adUnitId;
        }

        @Override
        public String toString() {
            return format + ":" + adUnitId;
        }
    }
}
