// Stand-in for the CSJ ad SDK (not served by any registry here; no ad service): every load gives
// a plain placeholder ad, its callbacks posted on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class TTAdSdk {
    /** Set by a test only: every load then answers onError, as when no ad is filled. */
    public static boolean noAd;

    /** How long a placeholder ad shows, in milliseconds. */
    static final long SHOW_TIME = 3000;

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }

    static TextView placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextSize(32);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0, 96, 160));
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
