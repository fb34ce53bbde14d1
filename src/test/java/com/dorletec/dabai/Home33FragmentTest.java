/*
 * Exercises the third (收藏) page of the main screen. Preferences set before start decide whether a
 * banner shows and what its cards open. A round trip through the collect screen checks that tools
 * chosen there appear on the page after a pause and resume. The helper returns the activity
 * controller so a test can drive these lifecycle steps itself.
 */
package com.dorletec.dabai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorletec.dabai.utils.PreUtils;
import com.stx.xhb.androidx.XBanner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class Home33FragmentTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();

    /** The main screen opened on its 收藏 page. */
    private ActivityController<MainActivity2> collectPage() {
        // Start page 2 selects the 收藏 page.
        app.getSharedPreferences("启动页", 0).edit().putInt("启动页", 2).commit();
        return startMainController();
    }

    @Test
    public void bannerLinksOrOpensTheStore() {
        String image = server.url("/banner.png").toString();
        PreUtils.putString(app, "islunbo", "1");
        // Each banner entry is target-image, and entries are split by |. As the asserts below
        // show, an http target opens as a link, while a bare package name opens its store page.
        PreUtils.putString(app, "lunboapks", "https://site.example/page-" + image + "|com.example.app-" + image);
        MainActivity2 main = collectPage().get();
        idle();
        // islunbo set to 1 makes the banner container visible, and the two entries give two pages.
        assertEquals(View.VISIBLE, main.findViewById(R.id.banner).getVisibility());
        XBanner banner = main.findViewById(R.id.banner_view);
        assertEquals(2, banner.getAdapter().getCount());
        banner.getChildAt(0).findViewById(R.id.cardview1).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://site.example/page", link.getDataString());
        banner.getChildAt(1).findViewById(R.id.cardview1).performClick();
        // The store intent is read from the application's shadow, not the activity's, so that is
        // where this start is recorded.
        assertEquals("market://details?id=com.example.app", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void bannerStaysHiddenUnlessEnabled() {
        // With islunbo 0, the container stays gone even though lunboapks holds a well-formed
        // entry.
        PreUtils.putString(app, "islunbo", "0");
        PreUtils.putString(app, "lunboapks", "https://site.example/page-http://site.example/a.png");
        MainActivity2 main = collectPage().get();
        assertEquals(View.GONE, main.findViewById(R.id.banner).getVisibility());
    }

    @Test
    public void collectingToolsShowsThemOnReturn() {
        ActivityController<MainActivity2> controller = collectPage();
        MainActivity2 main = controller.get();
        // Before anything is collected, the page shows the empty view and hides the list.
        assertEquals(View.VISIBLE, main.findViewById(R.id.no).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rv).getVisibility());

        main.findViewById(R.id.add).performClick();
        CollectActivity collect = follow(main, CollectActivity.class);
        RecyclerView tools = collect.findViewById(R.id.rv);
        View first = tools.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button1);
        View second = tools.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.button1);
        // Clicking the second tool twice toggles it back off, so only the first tool is stored.
        first.performClick();
        second.performClick();
        second.performClick();
        idle();
        // The collect preference holds a JSON array of objects, each with a name field.
        assertEquals("[{\"name\":\"模拟来电显示\"}]", app.getSharedPreferences("collect", 0).getString("collect", null));
        assertTrue(((android.widget.Button) tools.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button1))
                .getText().toString().contains("已收藏"));

        // Pausing and resuming is what makes the page reload the stored list.
        controller.pause().resume();
        idle();
        RecyclerView saved = main.findViewById(R.id.rv);
        assertEquals(View.VISIBLE, saved.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.no).getVisibility());
        assertEquals(1, count(saved));
        // The saved tools' buttons (tinted backgroundColor) stand out from the page.
        View page = main.getSupportFragmentManager().findFragmentByTag("page2").getView();
        // The background is cast to ColorDrawable, so the page must carry a plain colour
        // background.
        assertNotEquals(main.getColor(R.color.backgroundColor), ((ColorDrawable) page.getBackground()).getColor());
        // The saved button opens the same screen as the tool of that name, and the fab leads back
        // to the collect screen.
        saved.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button1).performClick();
        follow(main, CallSettingActivity.class);
        main.findViewById(R.id.fab).performClick();
        follow(main, CollectActivity.class);
    }
}
