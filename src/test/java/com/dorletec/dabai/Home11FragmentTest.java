/*
 * Drives the first page of the main screen through Robolectric. Canned server bodies are
 * registered with answer before the screen opens, and the page is reached by storing 0 under the
 * 启动页 preference. Each test then clicks views or dialog buttons and waits or idles until the page
 * shows the expected text, list size or started activity. Two tests reopen the screen at the end
 * to check that a saved goal or a deleted address survives a fresh start.
 */
package com.dorletec.dabai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletec.dabai.utils.PreUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class Home11FragmentTest extends AppTestBase {

    /** The main screen opened on its 首页 page. */
    private MainActivity2 home() {
        // Value 0 selects the 首页 page; MainActivity2Test shows that the tools page opens when
        // nothing is stored here.
        RuntimeEnvironment.getApplication().getSharedPreferences("启动页", 0).edit().putInt("启动页", 0).commit();
        return startMain();
    }

    @Test
    public void quoteLoadsOnOpenAndOnRefresh() {
        // The quote body is registered before the screen opens because the page fetches it on
        // creation. The second body replaces it, so the refresh click can only pass by fetching
        // again.
        answer("/?encode=text", "第一句");
        MainActivity2 main = home();
        waitFor(() -> text(main, R.id.yiyan).equals("第一句"));
        answer("/?encode=text", "第二句");
        main.findViewById(R.id.yiyan_sx).performClick();
        waitFor(() -> text(main, R.id.yiyan).equals("第二句"));
    }

    @Test
    public void tiangouAndJokeLoadOnTheirIcons() {
        // Neither text is expected before the icons are clicked, and each refresh icon fills only
        // its own text view.
        answer("/api/tiangou/api.php", "舔狗的一天");
        answer("/?c=l&encode=text", "一个笑话");
        MainActivity2 main = home();
        main.findViewById(R.id.tiangou_refresh).performClick();
        waitFor(() -> text(main, R.id.tiangou).equals("舔狗的一天"));
        main.findViewById(R.id.xiaohua_refresh).performClick();
        waitFor(() -> text(main, R.id.xiaohua).equals("一个笑话"));
    }

    @Test
    public void goalNeedsTextAndIsKept() {
        MainActivity2 main = home();
        // With no saved goal, the page shows a fixed prompt.
        assertEquals("你还没有设置目标哦", text(main, R.id.mubiao));
        main.findViewById(R.id.mubiao_set).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's button1 is drawn in the app's textColor.
        assertEquals(main.getColor(R.color.textColor), ((TextView) dialog.findViewById(R.id.button1)).getCurrentTextColor());
        // button2 confirms; with the field empty, it sets an error on the layout instead of
        // closing the dialog.
        dialog.findViewById(R.id.button2).performClick();
        assertEquals("请输入内容", ((TextInputLayout) dialog.findViewById(R.id.textInputLayout)).getError().toString());
        ((TextInputEditText) dialog.findViewById(R.id.textInputEditText)).setText("每天跑步");
        dialog.findViewById(R.id.button2).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("每天跑步", text(main, R.id.mubiao));
        // A second home() starts a fresh screen, so the goal must come from storage and not from
        // the open view.
        assertEquals("每天跑步", text(home(), R.id.mubiao));
    }

    @Test
    public void gameCardsOpenBrowsers() {
        MainActivity2 main = home();
        main.findViewById(R.id.xbw).performClick();
        assertEquals("https://www.yikm.net/", follow(main, BrowserActivity.class).getIntent().getStringExtra("网址"));
        for (int card : new int[]{R.id.cjml, R.id.hdl, R.id.rzsg, R.id.qh97}) {
            main.findViewById(card).performClick();
            assertTrue(follow(main, BrowserGameActivity.class).getIntent().getStringExtra("url").startsWith("https://www.yikm.net/play?id="));
        }
    }

    @Test
    public void rankingShowsTopTenByStars() {
        StringBuilder data = new StringBuilder();
        // Twelve entries get stars i*7%13, which gives each of the values 1 to 12 exactly once.
        // The order is therefore fixed, and two entries must be cut.
        for (int i = 1; i <= 12; i++) {
            data.append(i > 1 ? "," : "").append("{\"name\":\"n").append(i).append("\",\"stars\":").append(i * 7 % 13).append('}');
        }
        answer("/nfc/dabai/getpaiming.php", "{\"status\":\"200\",\"data\":[" + data + "]}");
        MainActivity2 main = home();
        // The ranking reply lands in the res preference first; the wait ends once that preference
        // is non-empty.
        waitFor(() -> !PreUtils.getString(main, "res", "").isEmpty());
        // Main-thread time is then advanced two seconds, so any delayed posting from that reply
        // has run before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView ranking = main.findViewById(R.id.item_recycler_view);
        assertEquals(10, count(ranking));
        // stars of n1..n12 are 7,1,8,2,9,3,10,4,11,5,12,6: n11 (12) leads, n8 (4) is tenth
        assertEquals("n11", ((TextView) ranking.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name)).getText().toString());
        // Sorted by stars descending, n11 with 12 takes rank 1, while n2 (1) and n4 (2) are the
        // two left out.
        assertEquals("1", ((TextView) ranking.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rank)).getText().toString());
    }

    @Test
    public void savedAddressesAddOpenAndDelete() {
        MainActivity2 main = home();
        RecyclerView list = main.findViewById(R.id.wzsc);
        // A fresh install already holds one saved address.
        assertEquals(1, count(list));
        main.findViewById(R.id.wzsc_add).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextInputLayout name = dialog.findViewById(R.id.textInputLayout);
        TextInputLayout url = dialog.findViewById(R.id.textInputLayout2);
        assertEquals(main.getColor(R.color.textColor), ((TextView) dialog.findViewById(R.id.button1)).getCurrentTextColor());
        // Validation checks the name first: the empty name gets an error while the URL layout
        // stays without one.
        dialog.findViewById(R.id.button2).performClick();
        assertEquals("请输入内容", name.getError().toString());
        assertNull(url.getError());
        ((TextInputEditText) dialog.findViewById(R.id.textInputEditText)).setText("示例");
        dialog.findViewById(R.id.button2).performClick();
        // With a name present, the empty URL is the next field reported.
        assertEquals("请输入网址", url.getError().toString());
        ((TextInputEditText) dialog.findViewById(R.id.textInputEditText2)).setText("http://site.example/");
        dialog.findViewById(R.id.button2).performClick();
        // The list is looked up again after saving, and idle lets its adapter lay out the new row
        // before counting.
        list = main.findViewById(R.id.wzsc);
        idle();
        assertEquals(2, count(list));

        // Position 1 is the address just added, after the one present from the start.
        View second = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cardview1);
        second.performClick();
        assertEquals("http://site.example/", follow(main, BrowserActivity.class).getIntent().getStringExtra("网址"));
        // performLongClick returns true only when a long-click listener handled it. idle then runs
        // pending main-thread work before the latest dialog is read.
        assertTrue(second.performLongClick());
        idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(1, count(main.findViewById(R.id.wzsc)));
        // Reopening the screen shows that the deletion was stored.
        assertEquals(1, count(home().findViewById(R.id.wzsc)));
    }
}
