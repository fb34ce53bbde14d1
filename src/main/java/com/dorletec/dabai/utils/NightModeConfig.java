package com.dorletec.dabai.utils;

import android.content.Context;

/**
 * The user's dark-mode choice; Application applies it at start.
 */
public class NightModeConfig {

    private static final NightModeConfig INSTANCE = new NightModeConfig();

    public static NightModeConfig getInstance() {
        return INSTANCE;
    }

    public void setNightMode(Context context, boolean night) {
        // commit, not apply: SettingActivity kills the process right after this call.
        context.getSharedPreferences("night_mode", Context.MODE_PRIVATE).edit().putBoolean("night", night).commit();
    }

    public boolean getNightMode(Context context) {
        return context.getSharedPreferences("night_mode", Context.MODE_PRIVATE).getBoolean("night", false);
    }
}
