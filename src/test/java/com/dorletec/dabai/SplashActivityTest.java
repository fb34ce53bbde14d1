/*
 * Robolectric tests run the start screen against a reply served for the settings request and cover
 * the consent dialog, the stored server values and the move on to the main screen. start() queues
 * a reply with a chosen isad value, builds the screen, and waits until the request was made and
 * the screen has either shown a dialog or started its next activity. The consent flag "ischecked"
 * and the start counter "kaipincount" are seeded through PreUtils before start, which selects the
 * path each test exercises.
 */
package com.dorletec.dabai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.dorletec.dabai.utils.PreUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SplashActivityTest extends AppTestBase {

    /**
     * Path of the settings request the start screen makes; start() queues its reply under this
     * path.
     */
    private static final String SETTINGS = "/nfc/dabai/getdabaiinfo.php";

    private SplashActivity start(String isad) {
        // The reply is a JSON array holding one object, with isad spliced in as a string; for
        // example "0" gives [{"isad":"0",...}].
        answer(SETTINGS, "[{\"isad\":\"" + isad + "\",\"website\":\"http://site.example\",\"qqgroup\":\"123456\"}]");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A request count above zero shows that the reply was fetched. The dialog or the started
        // activity then shows which path the screen took.
        waitFor(() -> server.getRequestCount() > 0 && (ShadowDialog.getLatestDialog() != null
                || shadowOf(splash).peekNextStartedActivity() != null));
        return splash;
    }

    /** Also the README's start command: prints what the start screen shows and where it goes. */
    @Test
    public void startScreenShowsVersionAndGoesOnWhenSettingsFail() {
        // No reply is queued here, so the settings request is expected to fail, yet the screen
        // must still show its version and the consent dialog.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String version = text(splash, R.id.txt_version);
        System.out.println("Start screen: " + version);
        assertTrue(version.startsWith("V1.0.0备案号"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Nothing is started until the dialog's enter button is pressed.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
        MainActivity2 main = follow(splash, MainActivity2.class);
        System.out.println("Next screen: " + main.getClass().getSimpleName() + " " + main.getSupportActionBar().getTitle());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstRunAsksForConsentAndStoresSettings() {
        SplashActivity splash = start("0");
        // The qqgroup value from the reply is already stored by the time the dialog shows.
        assertEquals("123456", PreUtils.getString(splash, "qqgroup", ""));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView tips = dialog.findViewById(R.id.tv_privacy_tips);
        // The tips text must carry two clickable spans; the second opens the privacy page in
        // BrowserActivity.
        ClickableSpan[] keys = ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class);
        assertEquals(2, keys.length);
        keys[1].onClick(tips);
        Intent policy = shadowOf(splash).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("http://www.vendor.example/privacy_huawei_dabai.html", policy.getStringExtra("网址"));

        dialog.findViewById(R.id.btn_enter).performClick();
        // Entering stores "ischecked" as "1", which later starts read to skip the dialog.
        assertEquals("1", PreUtils.getString(splash, "ischecked", "0"));
        follow(splash, MainActivity2.class);
    }

    @Test
    public void refusingConsentCloses() {
        SplashActivity splash = start("0");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(splash.isFinishing());
        // Refusing consent finishes the screen without starting anything.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterRunsGoOnAtOnce() {
        PreUtils.putString(RuntimeEnvironment.getApplication(), "ischecked", "1");
        SplashActivity splash = start("0");
        assertNull(ShadowDialog.getLatestDialog());
        follow(splash, MainActivity2.class);
    }

    @Test
    public void adFromThirdStartFindsNoAdAndGoesOn() {
        PreUtils.putString(RuntimeEnvironment.getApplication(), "ischecked", "1");
        // The counter is seeded at 2 and must read 3 afterwards, so each start adds one. With isad
        // "1" the screen is expected to try for an ad, get none and still open the main screen.
        PreUtils.putInt(RuntimeEnvironment.getApplication(), "kaipincount", 2);
        SplashActivity splash = start("1");
        assertEquals(3, PreUtils.getInt(splash, "kaipincount", 0));
        follow(splash, MainActivity2.class);
    }
}
