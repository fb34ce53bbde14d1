/*
 * Stand-in for the ByteDance (Pangle/CSJ) ad SDK, which no registry here serves: an ad service is
 * not rebuilt, so this stand-in serves no ad. See README.md.
 */
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;

public interface CSJSplashAd {
    void showSplashView(ViewGroup container);

    int getInteractionType();

    void setDownloadListener(TTAppDownloadListener listener);

    void setSplashAdListener(SplashAdListener listener);

    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);

        void onSplashAdClick(CSJSplashAd ad);
    }
}
