/*
 * Stand-in for XBanner's page transformers (the library is not served by any registry here):
 * Default slides the pages as a plain ViewPager does. See README.md.
 */
package com.stx.xhb.androidx.transformers;

public enum Transformer {
    Default
}
