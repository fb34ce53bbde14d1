/*
 * Robolectric tests open the settings screen through the main screen's setting menu item. They
 * check that each control writes its shared preference or starts the expected screen, and that a
 * main screen started afterwards honours what was stored. Every test gets its screen through
 * settings(), so values seeded before that call are what the screen reads when it starts.
 * Preferences are read back by file and key name, so the tests pin those names. One test replaces
 * the JVM security manager for a single call and puts the previous one back in finally.
 */
package com.dorletec.dabai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import com.dorletec.dabai.utils.PreUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;

public class SettingActivityTest extends AppTestBase {

    /**
     * The application context is used both to seed preferences before a screen starts and to read
     * them back after an action.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Opens a main screen, clicks its setting menu item and returns the SettingActivity that click
     * started, as given by follow.
     */
    private SettingActivity settings() {
        MainActivity2 main = startMain();
        shadowOf(main).clickMenuItem(R.id.setting);
        return follow(main, SettingActivity.class);
    }

    @Test
    public void startPageAndToolsStyleAreStoredAndHonoured() {
        SettingActivity settings = settings();
        ((Spinner) settings.findViewById(R.id.spinner)).setSelection(0);
        // A Spinner reports a selection through the main looper rather than inside setSelection,
        // so the looper must run before the preference is read.
        idle();
        assertEquals(0, app.getSharedPreferences("启动页", 0).getInt("启动页", 1));
        settings.findViewById(R.id.gny).performClick();
        // The gny click is expected to show a dialog, whose button1 stores 2 under "ym".
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button1).performClick();
        assertEquals(2, app.getSharedPreferences("ym", 0).getInt("ym", 1));

        // With both values stored, a newly started main screen must show its first fragment and
        // keep its second one hidden.
        MainActivity2 main = startMain();
        assertFalse(main.getSupportFragmentManager().getFragments().get(0).isHidden());
        assertTrue(main.getSupportFragmentManager().getFragments().get(1).isHidden());
    }

    @Test
    public void cacheSizeIsShownAndCleared() throws Exception {
        // 12800 bytes is 12.5 × 1024, the figure the label is expected to show as "12.5KB".
        File cached = new File(app.getCacheDir(), "page.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[12800]);
        }
        // The screen is opened only after the file is written, so the size it reads at start
        // includes that file.
        SettingActivity settings = settings();
        assertEquals("清理缓存(12.5KB)", text(settings, R.id.hc));
        settings.findViewById(R.id.qlhc).performClick();
        // The label is polled rather than read once, because clearing is expected to complete
        // after the click returns.
        waitFor(() -> text(settings, R.id.hc).equals("清理缓存(0B)"));
        assertFalse(cached.exists());
    }

    @Test
    public void darkModeIsSavedAndAppliedAtNextStart() {
        SettingActivity settings = settings();
        // Kept so that finally can restore it, and later tests in the same JVM run under the usual
        // manager.
        SecurityManager before = System.getSecurityManager();
        // The switch ends the process to restart the app; here only that exit is stopped.
        System.setSecurityManager(new SecurityManager() {
            // Permission checks are let through, so installing this manager blocks nothing else,
            // including the restore in finally; only exit is refused.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        // The SecurityException from the refused exit is the expected end of the switch handler
        // and is swallowed; any other exception still fails the test.
        try {
            ((SwitchCompat) settings.findViewById(R.id.switch1)).setChecked(true);
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
        ((Application) app).onCreate();
        // Calling the Application's onCreate again takes the place of the next launch, which must
        // read the saved choice and set night mode on.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void switchesCardsAndPathFollowTheirSettings() {
        // Seeded before the screen opens; with "0" the gnjy card is expected to be GONE.
        PreUtils.putString(app, "isjianyi", "0");
        SettingActivity settings = settings();
        assertEquals(View.GONE, settings.findViewById(R.id.gnjy).getVisibility());
        assertEquals("下载保存路径:" + app.getExternalFilesDir(null).getAbsolutePath(), text(settings, R.id.txt_path));
        SwitchCompat ads = settings.findViewById(R.id.adswitch);
        // The ad switch starts checked. Unchecking it must store 0 under "adshutdown"; the read's
        // default of 1 means only a write passes.
        assertTrue(ads.isChecked());
        ads.setChecked(false);
        assertEquals(0, PreUtils.getInt(app, "adshutdown", 1));
        settings.findViewById(R.id.yhxy).performClick();
        // Each link starts BrowserActivity and passes the page address in the "网址" extra.
        assertEquals("http://site.example/user_agreement.html", follow(settings, BrowserActivity.class).getIntent().getStringExtra("网址"));
        settings.findViewById(R.id.yszc).performClick();
        assertEquals("http://site.example/privacy.html", follow(settings, BrowserActivity.class).getIntent().getStringExtra("网址"));
    }

    @Test
    public void aboutShowsVersionAndServerValues() {
        // The about screen shows these stored values, so they are written before the settings
        // screen opens.
        PreUtils.putString(app, "website", "http://site.example");
        PreUtils.putString(app, "qqgroup", "123456");
        SettingActivity settings = settings();
        settings.findViewById(R.id.gywm).performClick();
        String about = text(follow(settings, AboutActivity.class), R.id.textView);
        // The three lines are joined with newlines and use full-width colons.
        assertEquals("版本：V1.0.0\n官网：http://site.example\nQQ群：123456", about);
    }

    @Test
    public void backgroundIsShownBehindMainScreenUntilRestored() throws Exception {
        // A 4×4 PNG in the cache directory serves as the image the picker returns.
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        SettingActivity settings = settings();
        settings.findViewById(R.id.bjt).performClick();
        BjszActivity bjsz = follow(settings, BjszActivity.class);
        bjsz.findViewById(R.id.button1).performClick();
        Intent pick = shadowOf(bjsz).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The test answers the GET_CONTENT request itself, with the file's Uri as the picked data.
        shadowOf(bjsz).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals("背景设置成功", ShadowToast.getTextOfLatestToast());
        // Each startMain call builds a new main screen, so its bg view reflects the background
        // stored at that moment.
        assertNotNull(((ImageView) startMain().findViewById(R.id.bg)).getDrawable());

        bjsz.findViewById(R.id.button2).performClick();
        assertNull(((ImageView) startMain().findViewById(R.id.bg)).getDrawable());
    }

    @Test
    public void shareWithoutWeChatSaysSo() {
        SettingActivity settings = settings();
        // No WeChat client is installed under Robolectric, so sharing is expected to show this
        // toast instead.
        shadowOf(settings).clickMenuItem(R.id.shareAPP);
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }
}
