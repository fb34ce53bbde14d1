/*
 * Stand-in for the ByteDance (Pangle/CSJ) ad SDK, which no registry here serves: an ad service is
 * not rebuilt, so this stand-in serves no ad. See README.md.
 */
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    private TTAdConstant() {
    }
}
