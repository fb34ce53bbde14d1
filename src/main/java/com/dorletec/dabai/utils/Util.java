/*
 * Reports the screen's current width and height in pixels from the resources' display metrics,
 * which follow orientation.
 */
package com.dorletec.dabai.utils;

import android.content.Context;

public class Util {

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
