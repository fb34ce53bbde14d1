/*
 * Stand-in for the ByteDance (Pangle/CSJ) ad SDK, which no registry here serves: an ad service is
 * not rebuilt, so this stand-in serves no ad. See README.md.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    /** The returned loader has no ad to give: every request answers onSplashLoadFail. */
    public TTAdNative createAdNative(Context context) {
        return (adSlot, listener, timeout) -> listener.onSplashLoadFail(new CSJAdError("no ad"));
    }
}
