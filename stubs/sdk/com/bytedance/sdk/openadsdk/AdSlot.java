// Stand-in for the CSJ ad SDK (not served by any registry here; no ad service): every load gives
// a plain placeholder ad, its callbacks posted on the main thread.
package com.bytedance.sdk.openadsdk;

/** What an ad request asks for; the placeholder ads of this stand-in are the same for every slot. */
public class AdSlot {
    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
