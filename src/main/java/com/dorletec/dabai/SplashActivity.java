/*
 * Runs the launch screen: it fetches a JSON config for the running version, copies each field into
 * preferences, and then shows a privacy-consent dialog, loads a splash ad, or goes straight to
 * MainActivity2. The decision is made in the network callback of onCreate and again by the
 * dialog's accept button. Consent is kept under "ischecked", and ads depend on the flag "isad"
 * plus the launch counter "kaipincount". After an ad renders, jumpWhenCanClick and the lifecycle
 * callbacks share canJumpImmediately, so the main screen opens only while this activity is in the
 * foreground.
 */
package com.dorletec.dabai;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.dorletec.dabai.utils.PreUtils;
import com.dorletec.dabai.utils.TTAdManagerHolder;
import com.dorletec.dabai.utils.Util;
import com.dorletec.dabai.utils.Utils;
import com.dorletec.dabai.widget.PrivacyDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {


    private TTAdNative mTTAdNative;
    private CSJSplashAd mSplashAd;

    /**
     * onResume sets this to true and onPause and onStop set it to false; jumpWhenCanClick reads it
     * to decide whether to open the main screen now or leave the jump to the next onResume.
     */
    public boolean canJumpImmediately = false;

    private static final String TAG = "SplashActivity";
    /**
     * Milliseconds, passed as the last argument of loadSplashAd as the request timeout.
     */
    private static final int AD_TIME_OUT = 5000;
    /**
     * The rendered splash ad view is placed into this container by onSplashRenderSuccess.
     */
    FrameLayout splash_container;

    private boolean mForceGoMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        splash_container = findViewById(R.id.splash_container);

        AppCompatTextView appCompatTextView = findViewById(R.id.txt_version);
        String version = Utils.getAppVersion(SplashActivity.this);
        appCompatTextView.setText("V"+version+"备案号:湘ICP备17024237号-12A");

        // The version is sent as a query parameter. The reply arrives in the listener below, and
        // doGet at the end of the chain sends the request.
        HttpRequest.build(SplashActivity.this, "http://www.vendor.example/nfc/dabai/getdabaiinfo.php?version="+version)
                .addHeaders("Charset", "UTF-8")
                .addHeaders("User-Agent", WebSettings.getDefaultUserAgent(SplashActivity.this))
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        System.out.println("response="+response);
                        // A null error only means the transport succeeded; a malformed body can
                        // still throw during parsing and is handled by the catch below.
                        if (error == null) {
                            try {
                                // The body must be a JSON array whose first element holds the
                                // config; an empty array or a non-array body throws and falls into
                                // the catch.
                                JSONArray jsonArray = new JSONArray(response);
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                // optString gives "" for a missing key, so a field absent from the
                                // reply overwrites the stored value with an empty string instead
                                // of keeping the old one.
                                String title = jsonObject.optString("title");
                                PreUtils.putString(SplashActivity.this,"title", title);
                                String content = jsonObject.optString("content");
                                PreUtils.putString(SplashActivity.this,"content", content);
                                String downUrl = jsonObject.optString("downurl");
                                PreUtils.putString(SplashActivity.this,"downurl", downUrl);
                                String isUp = jsonObject.optString("isup");
                                PreUtils.putString(SplashActivity.this,"isup", isUp);
                                String rectitle = jsonObject.optString("rectitle");
                                PreUtils.putString(SplashActivity.this, "rectitle", rectitle);
                                String recontent = jsonObject.optString("recontent");
                                PreUtils.putString(SplashActivity.this,"recontent", recontent);
                                String redownurl = jsonObject.optString("redownurl");
                                PreUtils.putString(SplashActivity.this,"redownurl", redownurl);
                                String reisup = jsonObject.optString("reisup");
                                PreUtils.putString(SplashActivity.this,"reisup", reisup);
                                String isad = jsonObject.optString("isad");
                                PreUtils.putString(SplashActivity.this, "isad", isad);
                                String gonggaotitle = jsonObject.optString("gonggaotitle");
                                PreUtils.putString(SplashActivity.this,"gonggaotitle", gonggaotitle);
                                String gonggao = jsonObject.optString("gonggao");
                                PreUtils.putString(SplashActivity.this,"gonggao", gonggao);
                                String isgonggao = jsonObject.optString("isgonggao");
                                PreUtils.putString(SplashActivity.this, "isgonggao", isgonggao);
                                String qqgroup = jsonObject.optString("qqgroup");
                                PreUtils.putString(SplashActivity.this, "qqgroup", qqgroup);
                                String authorization = jsonObject.optString("authorization");
                                PreUtils.putString(SplashActivity.this, "authorization", authorization);
                                String taokouling = jsonObject.optString("taokouling");
                                PreUtils.putString(SplashActivity.this, "taokouling", taokouling);
                                String iskouling = jsonObject.optString("iskouling");
                                PreUtils.putString(SplashActivity.this, "iskouling", iskouling);
                                String repkg = jsonObject.optString("repkg");
                                PreUtils.putString(SplashActivity.this, "repkg", repkg);
                                String istoutiao = jsonObject.optString("istoutiao");
                                PreUtils.putString(SplashActivity.this, "istoutiao", istoutiao);
                                String ismeiju = jsonObject.optString("ismeiju");
                                PreUtils.putString(SplashActivity.this, "ismeiju", ismeiju);
                                String ispinjia = jsonObject.optString("ispinjia");
                                PreUtils.putString(SplashActivity.this, "ispinjia", ispinjia);
                                String nasahttp = jsonObject.optString("nasahttp");
                                PreUtils.putString(SplashActivity.this, "nasahttp", nasahttp);
                                String isxiaomi = jsonObject.optString("isxiaomi");
                                PreUtils.putString(SplashActivity.this, "isxiaomi", isxiaomi);
                                String islunbo = jsonObject.optString("islunbo");
                                PreUtils.putString(SplashActivity.this, "islunbo", islunbo);
                                String lunboapks = jsonObject.optString("lunboapks");
                                PreUtils.putString(SplashActivity.this, "lunboapks", lunboapks);
                                String website = jsonObject.optString("website");
                                PreUtils.putString(SplashActivity.this, "website", website);
                                // optInt gives 0 when the key is missing or not numeric.
                                int servercount = jsonObject.optInt("servercount");
                                PreUtils.putInt(SplashActivity.this, "servercount", servercount);
                                String isshare = jsonObject.optString("isshare");
                                PreUtils.putString(SplashActivity.this, "isshare", isshare);
                                String isjianyi = jsonObject.optString("isjianyi");
                                PreUtils.putString(SplashActivity.this, "isjianyi", isjianyi);

                                // The default "0" means consent was never given; only the dialog's
                                // accept button writes "1".
                                String ischecked = PreUtils.getString(SplashActivity.this, "ischecked", "0");
                                if (ischecked.equals("0")) {
                                    showPrivacy();
                                } else {
                                    // isad comes from this fresh reply, so a missing key yields ""
                                    // and no ad is shown.
                                    if (isad.equals("1")) {
                                        // The counter rises once per launch that reaches this
                                        // branch: launches one and two give 1 and 2 and go
                                        // straight in, and the third gives 3, which is above 2, so
                                        // the ad loads.
                                        int count = PreUtils.getInt(SplashActivity.this, "kaipincount", 0);
                                        count = count + 1;
                                        System.out.println("count="+count);
                                        PreUtils.putInt(SplashActivity.this, "kaipincount", count);
                                        if (count > 2) {
                                            loadSplashAd();
                                        } else {
                                            //直接进入APP主页面
                                            Intent intent = new Intent(SplashActivity.this, MainActivity2.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    } else {
                                        //直接进入APP主页面
                                        Intent intent = new Intent(SplashActivity.this, MainActivity2.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            } catch (Exception e1) {
                                //未同意隐私政策时先询问
                                if (PreUtils.getString(SplashActivity.this, "ischecked", "0").equals("0")) {
                                    showPrivacy();
                                    return;
                                }
                                //直接进入APP主页面
                                Intent intent = new Intent(SplashActivity.this, MainActivity2.class);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            //未同意隐私政策时先询问
                            if (PreUtils.getString(SplashActivity.this, "ischecked", "0").equals("0")) {
                                showPrivacy();
                                return;
                            }
                            //直接进入APP主页面
                            Intent intent = new Intent(SplashActivity.this, MainActivity2.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                })
                .doGet();
    }

    private void showPrivacy() {
        // 回复到达前已离开启动页时不再弹窗
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Used only to size the dialog width further down.
        Display display = getWindowManager().getDefaultDisplay();
        final PrivacyDialog dialog = new PrivacyDialog(SplashActivity.this);
        TextView privacy = dialog.findViewById(R.id.tv_privacy_tips);
        TextView exit = dialog.findViewById(R.id.btn_exit);
        TextView enter = dialog.findViewById(R.id.btn_enter);
        dialog.show();
        // 隐私政策提示语
        String tip = getResources().getString(R.string.privacy_tips);
        String key1 = getResources().getString(R.string.privacy_tips_key1);
        String key2 = getResources().getString(R.string.privacy_tips_key2);
        // 找到关键字位置
        int start1 = tip.indexOf(key1);
        int start2 = tip.indexOf(key2);
        // 设置关键字为其它颜色
        SpannableString spannedString = new SpannableString(tip);
        // Each key gets the same colour, size, and click spans. SPAN_EXCLUSIVE_INCLUSIVE matters
        // only if the text were edited later, which does not happen here.
        spannedString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.zts)), start1,
                start1 + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannedString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.zts)), start2,
                start2 + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置关键词大小
        spannedString.setSpan(new AbsoluteSizeSpan(18,true), start1,
                start1 + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannedString.setSpan(new AbsoluteSizeSpan(18,true), start2,
                start2 + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // 设置点击关键字事件
        spannedString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(SplashActivity.this, BrowserActivity.class)
                        .putExtra("网址", "http://www.vendor.example/user_huawei_dabai.html");
                startActivity(intent);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Turns off the underline that ClickableSpan draws by default.
                ds.setUnderlineText(false);
            }
        }, start1, start1 + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The second key phrase opens the privacy policy page in the same way.
        spannedString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(SplashActivity.this, BrowserActivity.class)
                        .putExtra("网址", "http://www.vendor.example/privacy_huawei_dabai.html");
                startActivity(intent);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, start2, start2 + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // 规定高亮颜色
        privacy.setHighlightColor(Color.TRANSPARENT);
        // 操作 TextView
        privacy.setMovementMethod(LinkMovementMethod.getInstance());// 必须设置
        privacy.setText(spannedString);

        // For example, a display 1080 px wide gives 864 px, with the cast truncating any fraction.
        int dialogWidth = (int) (display.getWidth() * 0.8);
        // 设置window属性
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = dialogWidth; // 宽度
        dialog.getWindow().setAttributes(lp);

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No consent is stored, so the dialog appears again on the next launch.
                dialog.dismiss();
                finish();
            }
        });
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Consent is saved before the ad decision, so later launches skip the dialog.
                PreUtils.putString(SplashActivity.this, "ischecked", "1");
                // Unlike onCreate, this reads isad from preferences. If the request failed and
                // nothing was ever stored, the default "1" makes ads eligible.
                String isad = PreUtils.getString(SplashActivity.this, "isad", "1");
                if (isad.equals("1")) {
                    int count = PreUtils.getInt(SplashActivity.this, "kaipincount", 0);
                    count = count + 1;
                    System.out.println("count="+count);
                    PreUtils.putInt(SplashActivity.this, "kaipincount", count);
                    if (count > 2) {
                        loadSplashAd();
                    } else {
                        //直接进入APP主页面
                        Intent intent = new Intent(SplashActivity.this, MainActivity2.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    //直接进入APP主页面
                    Intent intent = new Intent(SplashActivity.this, MainActivity2.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    private void loadSplashAd() {
        // Both ad SDK setup calls run each time an ad is loaded, and they come before get() is
        // used on the next line.
        TTAdManagerHolder.init(SplashActivity.this);
        TTAdManagerHolder.start(SplashActivity.this);
        //创建TTAdNative对象，用于调用广告请求接口
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);

        //创建开屏广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(Util.getScreenWidthInPx(SplashActivity.this), Util.getScreenHeightInPx(this))
                .build();
        //请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {

            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                System.out.println("error="+csjAdError.getMsg());
                //直接进入APP主页面
                Intent intent = new Intent(SplashActivity.this, MainActivity2.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                // With no ad object there is nothing to show. The method returns without
                // navigating, so this screen stays open.
                if(csjSplashAd == null) {
                    return;
                }
                // Kept in a field so the ad object outlives this callback while it is on screen.
                mSplashAd = csjSplashAd;

                //获取SplashView
                mSplashAd.showSplashView(splash_container);

                // Only download-type ads get a download listener, and every callback in it does
                // nothing.
                if (csjSplashAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
                    mSplashAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }

                // The close callback is the only listener event that leads on to the main screen.
                mSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {

                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        // Whether the jump happens now or after the next resume depends on
                        // canJumpImmediately.
                        jumpWhenCanClick();
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {

                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                //直接进入APP主页面
                Intent intent = new Intent(SplashActivity.this, MainActivity2.class);
                startActivity(intent);
                finish();
            }
        }, AD_TIME_OUT);
    }

    /**
     * This defers navigation when the activity is in the background. If the flag is true (the
     * activity is resumed), it opens the main screen and finishes. Otherwise it only sets the
     * flag, so the next onResume makes the jump. Example: the user taps the ad, onPause sets the
     * flag false, and the ad closes, so the flag becomes true. When the user returns, onResume
     * sees true and jumps.
     */
    private void jumpWhenCanClick() {
        if (canJumpImmediately) {
            startActivity(new Intent(this, MainActivity2.class));
            this.finish();
        } else {
            canJumpImmediately = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume after onCreate the flag is still false, so nothing happens. It is
        // then set true, and a later ad close jumps at once.
        if (canJumpImmediately) {
            jumpWhenCanClick();
        }
        canJumpImmediately = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground clears the flag, so an ad close that comes while away is deferred
        // rather than starting an activity from the background.
        canJumpImmediately = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared again on stop, so an ad close that comes while the activity is stopped also
        // waits for onResume.
        canJumpImmediately = false;
    }

}
