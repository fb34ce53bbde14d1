package com.dorletec.dabai;

import androidx.appcompat.app.AppCompatDelegate;

import com.dorletec.dabai.utils.NightModeConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class Application extends android.app.Application {

    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static IWXAPI iwxapi;

    @Override
    public void onCreate() {
        super.onCreate();
        iwxapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        iwxapi.registerApp(WX_APP_ID);
        AppCompatDelegate.setDefaultNightMode(NightModeConfig.getInstance().getNightMode(this)
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    public static IWXAPI getIWXAPI() {
        return iwxapi;
    }
}
