/*
 * Stand-in for the ByteDance (Pangle/CSJ) ad SDK, which no registry here serves: an ad service is
 * not rebuilt, so this stand-in serves no ad. See README.md.
 */
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    private final String msg;

    CSJAdError(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
