/*
 * Drives the screens that query remote services (AI answers, writing continuation, company lookup
 * and composition search) against canned server replies registered per path. Tests check the rows
 * each reply produces, the request that was sent and the alert shown on failure. Every query goes
 * through ask, which types into the shared input field and clicks the fab. row reads one text view
 * from a list row, which is why each wait also checks that the row's holder exists. Filter choices
 * are made through the screen's own private popups via reflection.
 */
package com.dorletec.dabai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.net.URLDecoder;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class OnlineLookupTest extends AppTestBase {

    private static void ask(Activity activity, String query) {
        // These screens use the same input id and fab, so one helper serves all of them.
        type(activity, R.id.textInputEditText, query);
        activity.findViewById(R.id.fab).performClick();
    }

    private static String row(RecyclerView rv, int position, int id) {
        // Fails if the row has no view holder yet, so callers wait for it first.
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void questionNeedsTextAndListsTheAnswer() throws Exception {
        // The reply's answer carries HTML tags, which the row shows stripped.
        answer("/", "{\"Questions\":\"天为什么是蓝的\",\"ChatGPT_Answer\":\"因为<b>散射</b>\"}");
        LoveTalkActivity talk = openTool("AI智能问答", LoveTalkActivity.class);
        talk.findViewById(R.id.fab).performClick();
        // An empty query is refused with an error on the layout.
        assertEquals("请输入关键字", ((TextInputLayout) talk.findViewById(R.id.textInputLayout)).getError().toString());

        ask(talk, "天为什么是蓝的");
        RecyclerView rv = talk.findViewById(R.id.rv);
        waitFor(() -> count(rv) == 1 && rv.findViewHolderForAdapterPosition(0) != null);
        assertEquals("因为散射", row(rv, 0, R.id.textview2));
        RecordedRequest sent = request("/");
        // Several requests can reach the root path; only the one whose path contains apitype
        // carries the question, so earlier ones are skipped.
        while (!sent.getPath().contains("apitype")) {
            sent = request("/");
        }
        // The question travels URL-encoded in the q parameter.
        assertEquals("天为什么是蓝的", URLDecoder.decode(sent.getRequestUrl().queryParameter("q"), "utf-8"));

        // A reply without the expected fields counts as a failure: the alert text appears and the
        // earlier row is kept.
        answer("/", "{\"error\":\"sign\"}");
        ask(talk, "再问一次");
        waitFor(() -> findText(talk.getWindow().getDecorView(), "访问失败") != null);
        assertEquals(1, count(rv));
    }

    @Test
    public void continuationListsEveryWriting() {
        // Each entry of generate_writing becomes its own row.
        answer("/api/wzxx/", "{\"code\":\"0\",\"data\":{\"generate_writing\":[\"春天来了。\",\"春天到了。\"]}}");
        LoveTalkActivity talk = openTool("文章造句续写", LoveTalkActivity.class);
        ask(talk, "春天");
        RecyclerView rv = talk.findViewById(R.id.rv);
        waitFor(() -> count(rv) == 2 && rv.findViewHolderForAdapterPosition(1) != null);
        // Every row repeats the query in textview1 and shows one writing in textview2.
        assertEquals("春天", row(rv, 1, R.id.textview1));
        assertEquals("春天到了。", row(rv, 1, R.id.textview2));
    }

    @Test
    public void companyLookupShowsItsFields() {
        // The first result object fills the row's name, legal-person and capital views.
        answer("/api/company/info", "{\"code\":\"200\",\"result\":[{\"公司名称\":\"示例科技有限公司\",\"公司法人\":\"张三\","
                + "\"公司注册资本\":\"100万\",\"公司经营状态\":\"存续\"}]}");
        LoveTalkActivity talk = openTool("公司信息查询", LoveTalkActivity.class);
        ask(talk, "示例");
        RecyclerView rv = talk.findViewById(R.id.rv);
        waitFor(() -> count(rv) == 1 && rv.findViewHolderForAdapterPosition(0) != null);
        assertEquals("示例科技有限公司", row(rv, 0, R.id.txt_name));
        assertEquals("张三", row(rv, 0, R.id.txt_farenname));
        assertEquals("100万", row(rv, 0, R.id.txt_money));
    }

    @Test
    public void failedRequestShowsTheAlert() {
        // A 500 status is put straight into the answers map instead of going through answer, so
        // the reply is an error status.
        answers.put("/api/wzxx/", new MockResponse().setResponseCode(500));
        LoveTalkActivity talk = openTool("文章造句续写", LoveTalkActivity.class);
        ask(talk, "春天");
        waitFor(() -> findText(talk.getWindow().getDecorView(), "访问失败") != null);
        // The failure alert carries the title 温馨提示 as well as the message.
        assertNotNull(findText(talk.getWindow().getDecorView(), "温馨提示"));
    }

    @Test
    public void aVpnKeepsTheQueryAndSaysSo() {
        LoveTalkActivity talk = openTool("AI智能问答", LoveTalkActivity.class);
        ConnectivityManager network = talk.getSystemService(ConnectivityManager.class);
        // With the active network marked as VPN, asking shows the failure text while the latest
        // dialog is not left showing.
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), vpn);
        ask(talk, "天为什么是蓝的");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(findText(talk.getWindow().getDecorView(), "访问失败"));

        // The composition screen reports the same case with 搜索失败.
        ZuowenActivity zuowen = openTool("作文搜索", ZuowenActivity.class);
        ask(zuowen, "妈妈");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(findText(zuowen.getWindow().getDecorView(), "搜索失败"));
    }

    private static void choose(ZuowenActivity zuowen, String popup, int button, int position) throws Exception {
        // The button is clicked before the private field is read, so the popup the screen uses is
        // the one picked from.
        zuowen.findViewById(button).performClick();
        java.lang.reflect.Field field = ZuowenActivity.class.getDeclaredField(popup);
        // setAccessible is needed because the popup fields are private.
        field.setAccessible(true);
        ((ListPopupWindow) field.get(zuowen)).performItemClick(position);
    }

    @Test
    public void compositionSearchSendsFiltersAndOpensResult() throws Exception {
        answer("/composition/search/", "{\"data\":{\"paper\":[{\"tags\":[\"写人\"],\"title\":\"我的妈妈\","
                + "\"url\":\"http://site.example/zw/1\",\"abstract\":\"<p>妈妈</p>\"}]}}");
        ZuowenActivity zuowen = openTool("作文搜索", ZuowenActivity.class);
        // Worked example: grade 1, genre 1 and length 2 become 小学, 写人 and 200-400. The button
        // shows 200-400字, but the filter drops 字, and the three values are joined with
        // underscores.
        choose(zuowen, "gradePopup", R.id.button1, 1);
        choose(zuowen, "genrePopup", R.id.button2, 1);
        choose(zuowen, "lengthPopup", R.id.button3, 2);
        assertEquals("200-400字", text(zuowen, R.id.button3));
        ask(zuowen, "妈妈");
        RecyclerView rv = zuowen.findViewById(R.id.rv);
        waitFor(() -> count(rv) == 1 && rv.findViewHolderForAdapterPosition(0) != null);
        assertEquals("我的妈妈", row(rv, 0, R.id.textview1));
        // Tags are shown as the raw JSON array text.
        assertEquals("[\"写人\"]", row(rv, 0, R.id.txt_tag));
        String body = request("/composition/search/").getBody().readUtf8();
        // The body is form-encoded, so it is decoded before searching for the filters and query
        // pair.
        assertTrue(body, URLDecoder.decode(body, "utf-8").contains("filters=小学_写人_200-400&query=妈妈"));

        // Opening a result starts the browser screen, which is recorded on the application's
        // shadow.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardview1).performClick();
        android.content.Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://site.example/zw/1", open.getStringExtra("网址"));

        answer("/composition/search/", "{\"data\":{\"paper\":[]}}");
        ask(zuowen, "爸爸");
        // An empty paper array clears the list instead of leaving old rows.
        waitFor(() -> rv.getChildCount() == 0);
    }

    @Test
    public void englishSearchSendsGradeOnly() throws Exception {
        answer("/composition/search/", "{\"data\":{\"paper\":[{\"content\":{\"tags\":\"Grade 7\",\"title_en\":\"My Day\","
                + "\"url\":\"http://site.example/en/1\",\"abstract\":\"I get up.\"}}]}}");
        ZuowenActivity zuowen = openTool("英文作文搜索", ZuowenActivity.class);
        // The English screen hides the genre button.
        assertEquals(android.view.View.GONE, zuowen.findViewById(R.id.button2).getVisibility());
        // Grade position 2 here gives 中学, and only the grade goes into filters.
        choose(zuowen, "gradePopup", R.id.button1, 2);
        ask(zuowen, "day");
        RecyclerView rv = zuowen.findViewById(R.id.rv);
        waitFor(() -> count(rv) == 1 && rv.findViewHolderForAdapterPosition(0) != null);
        assertEquals("My Day", row(rv, 0, R.id.textview1));
        RecordedRequest sent = request("/composition/search/");
        // The language travels as lang=en in the URL, while filters and query go in the body.
        assertEquals("en", sent.getRequestUrl().queryParameter("lang"));
        assertTrue(URLDecoder.decode(sent.getBody().readUtf8(), "utf-8").contains("filters=中学&query=day"));
    }
}
