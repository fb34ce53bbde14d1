/*
 * Stand-in for the ByteDance (Pangle/CSJ) ad SDK, which no registry here serves: an ad service is
 * not rebuilt, so this stand-in serves no ad. See README.md.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private AdSlot() {
    }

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

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
