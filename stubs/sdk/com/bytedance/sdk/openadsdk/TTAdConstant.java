// Stand-in for the CSJ ad SDK (not served by any registry here; no ad service): every load gives
// a plain placeholder ad, its callbacks posted on the main thread.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int VERTICAL = 1;

    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
