/*
 * Checks the main screen's frame: which page opens from the stored 启动页 value, and that the bottom
 * bar swaps pages even after re-creation. It also covers the settings menu, the ranking fetch into
 * the res preference, the tools page list and its layout choice, and the name-to-screen table used
 * when a tool is clicked. A final test checks the WebView setup of the two browser screens. The
 * shown helper finds the visible page by taking the first fragment that is not hidden.
 */
package com.dorletec.dabai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletec.dabai.click.itemOnClick;
import com.dorletec.dabai.fragment.Home11Fragment;
import com.dorletec.dabai.fragment.Home22Fragment;
import com.dorletec.dabai.utils.PreUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

public class MainActivity2Test extends AppTestBase {

    /**
     * Returns the first fragment that is not hidden, or null if every fragment is hidden; this
     * relies on the screen hiding pages rather than removing them.
     */
    private static Fragment shown(MainActivity2 main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void opensOnStoredStartPageAndSwitchesPages() {
        // With nothing stored under 启动页, the tools page (Home22Fragment) opens.
        MainActivity2 main = startMain();
        assertTrue(shown(main) instanceof Home22Fragment);
        main.getSharedPreferences("启动页", 0).edit().putInt("启动页", 0).commit();
        main = startMain();
        assertTrue(shown(main) instanceof Home11Fragment);
        ((BottomNavigationView) main.findViewById(R.id.nav)).setSelectedItemId(R.id.nav_tools);
        idle();
        assertTrue(shown(main) instanceof Home22Fragment);

        // Re-created (a turn of the phone): each page once, and the bar still switches them.
        main = startMainController().recreate().get();
        // Exactly three pages share the container; a re-creation that added fresh pages beside the
        // restored ones would count more.
        assertEquals(3, main.getSupportFragmentManager().getFragments().stream().filter(page -> page.getId() == R.id.fragment_container).count());
        ((BottomNavigationView) main.findViewById(R.id.nav)).setSelectedItemId(R.id.nav_tools);
        idle();
        assertTrue(shown(main) instanceof Home22Fragment);
    }

    @Test
    public void settingsMenuOpensSettings() {
        MainActivity2 main = startMain();
        // clickMenuItem fires the options menu item directly.
        shadowOf(main).clickMenuItem(R.id.setting);
        follow(main, SettingActivity.class);
    }

    @Test
    public void fetchesRankingIntoRes() {
        String ranking = "{\"status\":\"200\",\"data\":[{\"name\":\"a\",\"stars\":3}]}";
        answer("/nfc/dabai/getpaiming.php", ranking);
        MainActivity2 main = startMain();
        // The fetch happens on start without any click, and res holds the raw reply body
        // unchanged.
        waitFor(() -> !PreUtils.getString(main, "res", "").isEmpty());
        assertEquals(ranking, PreUtils.getString(main, "res", ""));
    }

    @Test
    public void toolsPageListsEveryToolInStoredStyleAndOpensOne() {
        MainActivity2 main = startMain();
        // The tools page's root view is itself the RecyclerView.
        RecyclerView rv = (RecyclerView) shown(main).getView();
        // There is one row per entry in the tools string array.
        assertEquals(main.getResources().getStringArray(R.array.tools).length, count(rv));
        assertFalse(rv.getLayoutManager() instanceof GridLayoutManager);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button1).performClick();
        follow(main, CallSettingActivity.class);

        // ym 2 switches the list to a three-column grid; without it, a non-grid layout manager is
        // used.
        main.getSharedPreferences("ym", 0).edit().putInt("ym", 2).commit();
        main = startMain();
        rv = (RecyclerView) shown(main).getView();
        assertEquals(3, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
    }

    @Test
    public void everyToolNameOpensItsScreen() {
        // The context is the activity itself, so the later cast to MainActivity2 holds.
        Context context = startMain();
        // Maps each tool name to the expected short class name, plus the type extra when one is
        // set.
        Map<String, String> tools = new LinkedHashMap<>();
        tools.put("模拟来电显示", "CallSettingActivity");
        tools.put("AI智能问答", "LoveTalkActivity gpt");
        tools.put("文章造句续写", "LoveTalkActivity xuxie");
        tools.put("公司信息查询", "LoveTalkActivity gongsi");
        tools.put("作文搜索", "ZuowenActivity cn");
        tools.put("英文作文搜索", "ZuowenActivity en");
        tools.put("QQ语音导出", "QqVoiceActivity");
        tools.put("随机数生成", "RandomActivity");
        tools.put("颜色字典", "YszdActivity");
        tools.put("RC4加密解密", "RC4Activity");
        tools.put("颜色解析", "YsjxActivity");
        tools.put("二维码生成", "QRCodeActivity");
        tools.put("Word转PDF", "WordtoPdfActivity");
        org.robolectric.shadows.ShadowActivity app = shadowOf((MainActivity2) context);
        for (String name : context.getResources().getStringArray(R.array.tools)) {
            // Each call's started intent is taken off the shadow before the next call, so intents
            // cannot be matched to the wrong name.
            itemOnClick.item_click(context, name);
            Intent intent = app.getNextStartedActivity();
            String type = intent.getStringExtra("type");
            // getShortClassName begins with a dot, which substring(1) removes. For example,
            // LoveTalkActivity with type gpt gives "LoveTalkActivity gpt". A name missing from the
            // map gives null and fails with that name as the message.
            assertEquals(name, tools.get(name), intent.getComponent().getShortClassName().substring(1) + (type == null ? "" : " " + type));
        }
        // An unknown name starts nothing.
        itemOnClick.item_click(context, "没有这个工具");
        assertEquals(null, app.getNextStartedActivity());
    }

    @Test
    public void browsersLoadTheirExtra() throws Exception {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra("网址", "http://site.example/a.html");
        // setup runs the activity through create, start and resume, so the page load has already
        // happened.
        BrowserActivity browser = org.robolectric.Robolectric.buildActivity(BrowserActivity.class, page).setup().get();
        WebView web = browser.findViewById(R.id.webview);
        assertEquals("http://site.example/a.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        Intent game = new Intent(RuntimeEnvironment.getApplication(), BrowserGameActivity.class).putExtra("url", "http://site.example/game");
        BrowserGameActivity player = org.robolectric.Robolectric.buildActivity(BrowserGameActivity.class, game).setup().get();
        // The game screen's WebView is the first child of the content view, not found by id.
        WebView gameView = (WebView) ((android.view.ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://site.example/game", shadowOf(gameView).getLastLoadedUrl());
        assertTrue(gameView.getSettings().getDomStorageEnabled());
        // Landscape comes from the manifest entry, read through the package manager.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                player.getPackageManager().getActivityInfo(player.getComponentName(), 0).screenOrientation);
    }
}
