package com.dorletec.dabai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.dorletec.dabai.utils.PreUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTestBase {

    /** Also the README's start command: prints what the start screen shows and where it goes. */
    @Test
    public void startScreenShowsVersionAndGoesOnWhenSettingsFail() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String version = ((TextView) splash.findViewById(R.id.txt_version)).getText().toString();
        System.out.println("Start screen: " + version);
        assertTrue(version.startsWith("V1.0.0备案号"));
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity2 main = follow(splash, MainActivity2.class);
        System.out.println("Next screen: " + main.getClass().getSimpleName() + " " + main.getSupportActionBar().getTitle());
        assertTrue(splash.isFinishing());
    }
}
