/*
 * Stand-in for the Alerter library (not served by any registry here), written from the app's
 * callers: a banner with a title and a text on a colour over the top of the screen, gone after
 * about three seconds. See README.md.
 */
package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class Alerter {

    private static final long DURATION = 3000;

    private final Activity activity;
    private final LinearLayout banner;
    private final TextView title;
    private final TextView text;

    private Alerter(Activity activity) {
        this.activity = activity;
        banner = new LinearLayout(activity);
        banner.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        banner.setPadding(padding, padding * 2, padding, padding);
        title = new TextView(activity);
        title.setTextColor(Color.WHITE);
        title.setTextSize(16);
        text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        banner.addView(title);
        banner.addView(text);
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public Alerter setTitle(int titleId) {
        title.setText(titleId);
        return this;
    }

    public Alerter setText(int textId) {
        text.setText(textId);
        return this;
    }

    public Alerter setBackgroundColorInt(int color) {
        banner.setBackgroundColor(color);
        return this;
    }

    public void show() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        banner.postDelayed(() -> decor.removeView(banner), DURATION);
    }
}
