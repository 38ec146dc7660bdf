// Stand-in for the CSJ ad SDK (not served by any registry here; no ad service): every load gives
// a plain placeholder ad, its callbacks posted on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
