// Stand-in for the CSJ ad SDK (not served by any registry here; no ad service): every load gives
// a plain placeholder ad, its callbacks posted on the main thread.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String customScene) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(TTAdSdk.placeholder(activity));
        dialog.show();
        listener.onAdShow();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            dialog.dismiss();
            listener.onVideoComplete();
            listener.onAdClose();
        }, TTAdSdk.SHOW_TIME);
    }
}
