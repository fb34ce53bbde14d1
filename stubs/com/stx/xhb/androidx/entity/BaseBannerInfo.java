/*
 * Stand-in for XBanner's BaseBannerInfo (the library is not served by any registry here). See
 * README.md.
 */
package com.stx.xhb.androidx.entity;

public interface BaseBannerInfo {
    Object getXBannerUrl();

    String getXBannerTitle();
}
