// Stand-in for the GDT ad SDK (not served by any registry here; no ad service): every load gives
// a plain placeholder ad, its callbacks posted on the main thread.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.PlaceholderAd;

public class SplashAD {
    /** Set by a test only: every fetch then answers onNoAD, as when no ad is filled. */
    public static boolean noAd;

    private final Activity activity;
    private final SplashADListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        mainHandler.post(() -> {
            if (noAd) {
                listener.onNoAD(new AdError(5004, "no ad"));
                return;
            }
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
            container.addView(PlaceholderAd.view(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            listener.onADPresent();
            listener.onADExposure();
            mainHandler.postDelayed(listener::onADDismissed, PlaceholderAd.SHOW_TIME);
        });
    }
}
