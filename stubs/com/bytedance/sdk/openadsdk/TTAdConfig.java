/*
 * Stand-in for the ByteDance (Pangle/CSJ) ad SDK, which no registry here serves: an ad service is
 * not rebuilt, so this stand-in serves no ad. See README.md.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private TTAdConfig() {
    }

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
