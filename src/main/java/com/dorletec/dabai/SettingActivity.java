/*
 * Builds the settings screen. After the layout is set and ButterKnife fills the annotated view
 * fields, onCreate reads stored preferences to set each control's starting state. It then attaches
 * listeners that write changes back or open other screens. Two preference files opened here hold
 * the start page index and the function-page style, while PreUtils and NightModeConfig hold the
 * suggestion flag, the ad flag, the share link and night mode. The options menu adds a share item
 * that sends a text message through the WX API held by Application.
 */
package com.dorletec.dabai;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.dorletec.dabai.utils.BackgroundTask;
import com.dorletec.dabai.utils.DataCleanManager;
import com.dorletec.dabai.utils.FileUtil;
import com.dorletec.dabai.utils.NightModeConfig;
import com.dorletec.dabai.utils.PreUtils;
import com.dorletec.dabai.utils.Utils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import java.util.Objects;

public class SettingActivity extends AppCompatActivity {
    /**
     * These fields stay unassigned until ButterKnife.bind runs in onCreate, and they must stay
     * non-private so the generated binding class can assign them.
     */
    @BindView(R.id.hc)
    AppCompatTextView cacheSizeText;
    @BindView(R.id.spinner)
    AppCompatSpinner startPageSpinner;
    @BindView(R.id.txt_path)
    AppCompatTextView txt_path;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.root)
    ViewGroup root;
    @BindView(R.id.qlhc)
    MaterialCardView clearCacheCard;
    @BindView(R.id.bjt)
    MaterialCardView bjszCard;
    @BindView(R.id.gny)
    MaterialCardView pageStyleCard;
    @BindView(R.id.gywm)
    MaterialCardView aboutCard;
    @BindView(R.id.yhxy)
    MaterialCardView userAgreementCard;
    @BindView(R.id.yszc)
    MaterialCardView privacyPolicyCard;
    @BindView(R.id.gnjy)
    MaterialCardView suggestionCard;

    /**
     * Order matters here, because the stored start page is an index into this array, and
     * reordering the labels would change which page an already stored index selects.
     */
    private String[] startPages = {"首页", "功能", "收藏"};
    private SharedPreferences startPagePrefs;
    private SharedPreferences pageStylePrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // The bind call has to follow setContentView, since each view is looked up by ID in the
        // window's content and a missing view makes the binding throw.
        ButterKnife.bind(this);
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.appbarColor)
                .navigationBarColor(R.color.backgroundColor)
                .autoDarkModeEnable(true).init();
        toolbar.setTitle("设置");
        setSupportActionBar(toolbar);
        // requireNonNull throws at once if setSupportActionBar left no action bar, and the
        // unchecked call on the next line relies on that.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        txt_path.setText("下载保存路径:" + FileUtil.getPackageDataDir(this));

        // 初始化SharedPreferences
        startPagePrefs = getSharedPreferences("启动页", MODE_PRIVATE);
        // This is a separate preferences file from the start page one.
        pageStylePrefs = getSharedPreferences("ym", MODE_PRIVATE);

        // 设置启动页选择器
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item, startPages);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        startPageSpinner.setPrompt("请选择默认启动页");
        startPageSpinner.setAdapter(arrayAdapter);
        // With nothing stored, index 1, the second label, is selected. The selection is set before
        // the listener is attached.
        startPageSpinner.setSelection(startPagePrefs.getInt("启动页", 1));

        startPageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedView, int position, long id) {
                // Stores the position, which is 0 to 2 and matches startPages.
                startPagePrefs.edit().putInt("启动页", position).apply();
                // apply updates the in-memory value at once, so this reads back the position just
                // written and the spinner shows what was stored.
                startPageSpinner.setSelection(startPagePrefs.getInt("启动页", 0));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                // 不做任何操作
            }
        });

        // 根据配置显示或隐藏建议功能
        if (PreUtils.getString(this, "isjianyi", "1").equals("1")) {
            // Only the stored string "1" shows the card. A missing value defaults to "1", so the
            // card stays visible unless another value was stored.
            suggestionCard.setVisibility(View.VISIBLE);
        } else {
            suggestionCard.setVisibility(View.GONE);
        }

        bjszCard.setOnClickListener(v -> startActivity(new Intent(this, BjszActivity.class)));

        // 功能页样式
        pageStyleCard.setOnClickListener(v -> {
            // 功能页样式选项对话框
            AlertDialog dialog = new MaterialAlertDialogBuilder(this).create();
            dialog.setTitle("功能页样式");
            dialog.setMessage("功能页有两种展示方式，你可以自由选择你喜欢的方式");
            View view1 = View.inflate(this, R.layout.dialog_jmxz, null);
            dialog.setView(view1);
            MaterialButton btn1 = view1.findViewById(R.id.button1);
            MaterialButton btn2 = view1.findViewById(R.id.button2);
            // btn1 stores 2 and btn2 stores 1 under the key "ym". Either button closes the dialog
            // before the write, and nothing on this screen reads that value back.
            btn1.setOnClickListener(v1 -> {
                dialog.dismiss();
                pageStylePrefs.edit().putInt("ym", 2).apply();
            });
            btn2.setOnClickListener(v1 -> {
                dialog.dismiss();
                pageStylePrefs.edit().putInt("ym", 1).apply();
            });
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // Integer division truncates before multiplying, so a 1080-pixel-wide screen gives 108
            // * 9 = 972, and 1085 also gives 972. Because it is set after show(), the width
            // replaces the one the dialog used when shown.
            params.width = getResources().getDisplayMetrics().widthPixels / 10 * 9;
            dialog.getWindow().setAttributes(params);
        });

        // 关于我们
        aboutCard.setOnClickListener(v -> startActivity(new Intent(this, AboutActivity.class)));

        // 给我建议
        suggestionCard.setOnClickListener(v -> {
            // ACTION_SENDTO with a bare mailto: URI matches only apps that handle mail links.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "建议");
            intent.putExtra(Intent.EXTRA_TEXT, "您希望增加功能建议：");
            // Without this check, startActivity would throw ActivityNotFoundException when no app
            // can take the intent, so the toast is shown instead.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(intent, "发送邮件"));
            } else {
                Toast.makeText(this, "手机没有发现邮箱APP无法发送邮件", Toast.LENGTH_LONG).show();
            }
        });

        // 用户协议
        userAgreementCard.setOnClickListener(v -> {
            // The page address is passed under the key "网址", and this handler differs from the
            // privacy handler only in the address it passes.
            Intent intent = new Intent();
            intent.putExtra("网址", "http://site.example/user_agreement.html");
            intent.setClass(this, BrowserActivity.class);
            startActivity(intent);
        });

        // 隐私政策
        privacyPolicyCard.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("网址", "http://site.example/privacy.html");
            intent.setClass(this, BrowserActivity.class);
            startActivity(intent);
        });

        // 显示缓存大小
        try {
            // getTotalCacheSize can throw. On failure the label keeps its layout text and the
            // stack trace is printed.
            String size = DataCleanManager.getTotalCacheSize(this);
            cacheSizeText.setText("清理缓存(" + size + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 清理缓存
        clearCacheCard.setOnClickListener(v -> {
            // The loading dialog opens before the task starts. onPostExecute dismisses it through
            // Utils.loadDialog and then measures the cache again, so the label shows what remains
            // after clearing.
            Utils.LoadingDialog(this);
            new BackgroundTask(this) {
                @Override
                public void doInBackground() {
                    DataCleanManager.clearAllCache(SettingActivity.this);
                }

                @Override
                public void onPostExecute() {
                    Utils.loadDialog.dismiss();
                    // beginDelayedTransition must run before the text changes, so that
                    // AutoTransition animates the label's new size within root.
                    TransitionManager.beginDelayedTransition(root, new AutoTransition());
                    try {
                        String size = DataCleanManager.getTotalCacheSize(SettingActivity.this);
                        cacheSizeText.setText("清理缓存(" + size + ")");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.execute();
        });

        // 深色主题
        SwitchCompat switchCompat = findViewById(R.id.switch1);
        // Masking uiMode keeps only the night bits. Any value other than NO or YES, such as
        // UI_MODE_NIGHT_UNDEFINED, leaves the switch at its layout default.
        int currentNightMode = getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;

        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                switchCompat.setChecked(false);
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                switchCompat.setChecked(true);
                break;
        }

        // Each branch writes the choice through NightModeConfig and then ends the process, so the
        // write has to come first. The switch is set above before this listener exists, so
        // restoring its state does not end the app.
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                NightModeConfig.getInstance().setNightMode(getApplicationContext(), true);
                getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(2);
            } else {
                NightModeConfig.getInstance().setNightMode(getApplicationContext(), false);
                getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(2);
            }
        });

        // 广告开关
        SwitchCompat adSwitch = findViewById(R.id.adswitch);
        // A stored 0 means unchecked, and any other value, including the default 1 when nothing is
        // stored, means checked. The listener writes back only 0 or 1.
        int ads = PreUtils.getInt(this, "adshutdown", 1);
        if (ads == 0) {
            adSwitch.setChecked(false);
        } else {
            adSwitch.setChecked(true);
        }
        adSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                PreUtils.putInt(this, "adshutdown", 1);
            } else {
                PreUtils.putInt(this, "adshutdown", 0);
            }
        });
    }

    // 分享菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the shareAPP item that onOptionsItemSelected handles.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When the WX app is missing, this returns true at once, marking the click as handled.
        // Otherwise the request is sent and the call falls through to super.
        if (item.getItemId() == R.id.shareAPP) {
            // 检查是否安装了微信
            if (!Application.getIWXAPI().isWXAppInstalled()) {
                Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                return true;
            }

            // The link at the end of the message comes from stored preferences, with a built-in
            // default when nothing is stored.
            String website = PreUtils.getString(this, "website",
                    "http://www.site.example/app");
            String str = "发现宝藏APP,永久免费使用！包含了上百种工具,图片、文字处理,各大手机应用市场搜<APK提取助手>,官网下载地址：" + website;

            WXTextObject textObject = new WXTextObject();
            textObject.text = str;

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObject;
            msg.description = "集合了上百种免费工具";

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds tags each request with its own transaction, and
            // WXSceneSession sends the message to a chat session.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;

            Application.getIWXAPI().sendReq(req);
        }
        return super.onOptionsItemSelected(item);
    }
}
