// Stand-in for the CSJ ad SDK (not served by any registry here; no ad service): every load gives
// a plain placeholder ad, its callbacks posted on the main thread.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    /** A placeholder opens no landing page, so it is not a download-type (4) ad. */
    private static final int INTERACTION_TYPE = 2;
    private final View splashView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    TTSplashAd(View splashView) {
        this.splashView = splashView;
    }

    public View getSplashView() {
        return splashView;
    }

    public int getInteractionType() {
        return INTERACTION_TYPE;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        mainHandler.post(() -> listener.onAdShow(splashView, INTERACTION_TYPE));
        mainHandler.postDelayed(listener::onAdTimeOver, TTAdSdk.SHOW_TIME);
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
