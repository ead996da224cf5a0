/*
 * Drives the app's real screens under Robolectric against StandInServer. The signed-in user acts
 * through LoginActivity, while a second account, Other, posts raw JSON packets over HTTP so that
 * messages arrive from someone else. The tests wait on settle for background work. They read
 * Robolectric shadows for started intents, loaded URLs, dialogs and notifications. RecordingWx
 * swaps the app's IWXAPI field for a recording proxy through reflection. The static helpers logIn,
 * openMessages, rowTexts, tapRow and Other are shared, and OtherVersionScreensTest uses Other too.
 */
package la.jiangzhi.jz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import account.AccountManager;
import event.EventListener;
import la.jiangzhi.jz.auth.wechat.WXApiProvider;
import la.jiangzhi.jz.data.DataKeeperPrefs;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.data.entity.TopicEntity;
import la.jiangzhi.jz.database.BaseCache;
import la.jiangzhi.jz.ui.MainActivity;
import la.jiangzhi.jz.ui.dailystar.DailyStarFragment;
import la.jiangzhi.jz.ui.feed.FeedDetailActivity;
import la.jiangzhi.jz.ui.feed.QFeedDetailActivity;
import la.jiangzhi.jz.ui.message.JiangZhiMessageActivity;
import la.jiangzhi.jz.ui.message.MessageListActivity;
import la.jiangzhi.jz.ui.official.word.WordActivity;
import la.jiangzhi.jz.ui.user.LoginActivity;
import la.jiangzhi.jz.ui.user.info.FansUserListActivity;
import la.jiangzhi.jz.ui.user.info.UserInfoActivity;
import la.jiangzhi.jz.wxapi.WXEntryActivity;
import standin.server.StandInServer;

import static la.jiangzhi.jz.ui.StartScreenTest.settle;
import static la.jiangzhi.jz.ui.StartScreenTest.startApp;

/**
 * Jobs 22, 23, 31 and 32: my messages and the new-message badge, the daily star tab and sharing
 * it, jz:// links in the app's web pages, and what the system starts (push, WeChat, network).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest extends StandInFixture {

    /**
     * Phone numbers serve as login ids: logIn types them on the login screen, and Other sends them
     * as sOpenId.
     */
    static final String EDITOR = "13800000000";   // 酱汁小编: wrote answer 2 and question 3
    static final String XIAOMING = "13800000001"; // 小明

    // ---- job 22: my messages ----------------------------------------------------------------

    @Test
    public void myMessagesShowWhatOthersDidAndOpenWhatTheyPointTo() throws Exception {
        MainActivity main = startApp();
        long me = logIn(EDITOR);
        // Other has its own session beside the app's, so what it does reaches the signed-in editor
        // as messages from someone else.
        Other xiaoming = new Other(XIAOMING);
        // Other.call asserts uiRet 0 for each of these four calls, so a rejected call fails here
        // rather than showing up later as a missing row.
        xiaoming.call("CMD_ADD_FEED_PRAISE", "{\"iFeedId\":2}");
        xiaoming.call("CMD_ADD_COMMENT", "{\"iFeedId\":3,\"sContent\":\"同问\"}");
        xiaoming.call("CMD_POST_FEED", "{\"iType\":6,\"iParentFeedId\":3,\"sText\":\"食堂二楼\",\"sTopicName\":\"美食\"}");
        xiaoming.call("CMD_ADD_FOLLOW_USER", "{\"uiUserId\":" + me + "}");

        MessageListActivity list = openMessages(main);
        List<String> rows = rowTexts(list);
        // Five rows: the pinned notice plus one for each action above.
        assertEquals(5, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("欢迎来到酱汁"));   // the pinned notice first
        assertEquals("小明 关注了你", rows.get(1));                       // then the newest
        // Past the first two rows only presence is checked, not order; the text after each verb is
        // the feed the action touched.
        assertTrue(rows.toString(), rows.contains("小明 回答了你的问题 食堂二楼"));
        assertTrue(rows.toString(), rows.contains("小明 评论了你 学校附近有什么好吃又便宜的小店？"));
        assertTrue(rows.toString(), rows.contains("小明 赞了你 先把教材的例题和课后题做一遍，再开始做真题。"));

        // the notice opens its page
        Intent page = tapRow(list, rows, "欢迎来到酱汁");
        // tapRow matches by substring, so this short text also finds the full notice row.
        assertEquals(JiangZhiMessageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(StandInServer.baseUrl() + "/dailystar", page.getStringExtra(JiangZhiMessageActivity.SYS_MSG_URI));
        // The captured intent is replayed into a real activity to check that it loads the URL it
        // was handed.
        JiangZhiMessageActivity web = Robolectric.buildActivity(JiangZhiMessageActivity.class, page).setup().get();
        assertEquals(StandInServer.baseUrl() + "/dailystar", shadowOf(web.webView).getLastLoadedUrl());

        // a like opens the liked feed
        Intent feed = tapRow(list, rows, "小明 赞了你");
        assertEquals(FeedDetailActivity.class.getName(), feed.getComponent().getClassName());
        // Opening the liked feed leaves a FeedEntity in DataCenter slot 1; id 2 shows that the
        // like message pointed at the right feed.
        assertEquals(2L, ((FeedEntity) App.getApp().getDataCenter().get(1)).getId());

        // a new fan opens my fans
        Intent fans = tapRow(list, rows, "小明 关注了你");
        assertEquals(FansUserListActivity.class.getName(), fans.getComponent().getClassName());
        // The extra is compared with BaseCache.formatUserId, so it carries the formatted string
        // form of the id, not the raw long.
        assertEquals(BaseCache.formatUserId(me), fans.getStringExtra("user_id"));
    }

    @Test
    public void eachMessageIsListedOnceAndExpiredOnesAreDropped() throws Exception {
        MainActivity main = startApp();
        long me = logIn(EDITOR);
        // a notice received earlier whose life ran out an hour ago
        ContentValues old = new ContentValues();
        // Written straight into tb_messages, bypassing the server, so only the list's own handling
        // can keep this row off screen.
        old.put("uin", BaseCache.formatUserId(me));
        old.put("create_time", System.currentTimeMillis());
        old.put("msg_type", 1);
        old.put("msg_txt", "过期的通知");
        // msg_create_time and msg_life_time are in seconds while create_time is in milliseconds; a
        // life time one hour before now makes the row expired.
        old.put("msg_create_time", System.currentTimeMillis() / 1000 - 7200);
        old.put("msg_life_time", System.currentTimeMillis() / 1000 - 3600);
        old.put("msg_is_top", 0);
        App.getApp().getDBWorker().getDatabase().insert("tb_messages", null, old);

        MessageListActivity list = openMessages(main);
        List<String> rows = rowTexts(list);
        // Only the server's pinned notice is left, so the expired row was not shown.
        assertEquals(rows.toString(), 1, rows.size());
        assertTrue(rows.get(0).contains("欢迎来到酱汁"));

        // opening the list again asks the server again: what it already has is not added twice
        list.finish();
        // The second opening fetches again; a count still at 1 shows the fetched notice was
        // matched to the stored one and not inserted twice.
        rows = rowTexts(openMessages(main));
        assertEquals(rows.toString(), 1, rows.size());
    }

    @Test
    public void clearEmptiesMyMessages() throws Exception {
        MainActivity main = startApp();
        logIn(EDITOR);
        MessageListActivity list = openMessages(main);
        assertEquals(1, rowTexts(list).size());

        // On this screen the title's right button clears the list; its enabled state follows
        // whether rows exist, as the end of the test checks.
        TextView clear = (TextView) list.findViewById(R.id.title_btn_right);
        assertTrue(clear.isEnabled());
        clear.performClick();
        // Clear asks for confirmation first; here btn_left of the latest dialog confirms.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.btn_left).performClick();
        // Clearing finishes off the click, so the test waits before reading the adapter again.
        settle(2000);
        assertEquals(0, rowTexts(list).size());
        assertFalse(clear.isEnabled());
    }

    @Test
    public void newMessagePollSetsAndClearsTheBell() throws Exception {
        MainActivity main = startApp();
        long me = logIn(EDITOR);
        // pollNow interrupts the poll thread so the check runs now instead of after its sleep.
        pollNow(main);
        // A fresh login leaves the welcome notice unread, so the first poll already turns the bell
        // on.
        assertEquals(R.drawable.ic_notice_new, AccountJobsTest.bellIcon(main));   // the notice is waiting

        openMessages(main);                                  // reads them
        // Opening the list marks everything read, and the poll that follows must not turn the bell
        // back on.
        assertEquals(R.drawable.ic_notice, AccountJobsTest.bellIcon(main));
        pollNow(main);
        assertEquals(R.drawable.ic_notice, AccountJobsTest.bellIcon(main));

        // A new follow from Other is the only unread message, so the next poll must turn the bell
        // on again.
        new Other(XIAOMING).call("CMD_ADD_FOLLOW_USER", "{\"uiUserId\":" + me + "}");
        pollNow(main);
        assertEquals(R.drawable.ic_notice_new, AccountJobsTest.bellIcon(main));
    }

    // ---- job 23: the daily star tab ----------------------------------------------------------

    @Test
    public void dailyStarTabShowsTheDaysPageAndSharesIt() throws Exception {
        MainActivity main = startApp();
        DailyStarFragment star = openDailyStar(main);
        // The fragment keeps the day's page URL in DataKeeperPrefs under daily_star_url, and the
        // web view must have loaded exactly that value.
        String url = new DataKeeperPrefs(App.getApp()).getString("daily_star_url");
        assertTrue(url, url.startsWith(StandInServer.baseUrl() + "/dailystar"));
        assertEquals(url, shadowOf(star.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, star.webView.getVisibility());

        // While this tab is shown, the title's right button is the share button.
        TextView share = (TextView) main.findViewById(R.id.title_btn_right);
        assertEquals(View.VISIBLE, share.getVisibility());
        // Installed before the click so that the SendMessageToWX request is recorded.
        RecordingWx wx = RecordingWx.install();
        share.performClick();
        settle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String topic = new DataKeeperPrefs(App.getApp()).getString("daily_star_topic_name");
        // The dialog title embeds the topic name stored beside the URL.
        assertEquals("分享「" + topic + "」", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());

        // WeChat (4th item) goes to a chat, WeChat Moments (5th) to the timeline
        tapShareItem(dialog, 3);
        // Positions are zero-based, so the tap at position 3 above is the fourth item.
        assertEquals(SendMessageToWX.Req.WXSceneSession, wx.lastScene());
        // The WeChat result comes back as a start of WXEntryActivity on the application; building
        // that activity checks that it finishes after handling the result.
        Intent answer = shadowOf(App.getApp()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertTrue("the share result closes the WeChat entry", entry.isFinishing());

        // A second share needs a new dialog, so the button is clicked again.
        share.performClick();
        settle(300);
        tapShareItem(ShadowDialog.getLatestDialog(), 4);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, wx.lastScene());
    }

    @Test
    public void shareIsOfferedOnlyForPagesWithAShareUrl() throws Exception {
        MainActivity main = startApp();
        DailyStarFragment star = openDailyStar(main);
        TextView share = (TextView) main.findViewById(R.id.title_btn_right);
        assertEquals(View.VISIBLE, share.getVisibility());

        // Calling the client directly acts as if the page had followed a link to another day, and
        // that URL carries no share data.
        webClient(star.webView).shouldOverrideUrlLoading(star.webView, StandInServer.baseUrl() + "/dailystar?day=20200101");
        settle(500);
        assertEquals(StandInServer.baseUrl() + "/dailystar?day=20200101", shadowOf(star.webView).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, share.getVisibility());
        Dialog before = ShadowDialog.getLatestDialog();
        // Firing event 14 must not show a new dialog while the page has no share URL.
        App.getApp().getEventNotifyCenter().notifyEvent(14);
        settle(300);
        // Identity, not equality: the latest dialog must still be the very object captured before
        // the event.
        assertTrue(before == ShadowDialog.getLatestDialog());
    }

    @Test
    public void aDeadPageShowsTheErrorAndComingBackLoadsTheNewOne() throws Exception {
        MainActivity main = startApp();
        // the page saved from an earlier day is gone
        new DataKeeperPrefs(App.getApp()).putString("daily_star_url", StandInServer.baseUrl() + "/images/gone.png").commit();
        // The navbar's children are the tabs in order; index 2 is the daily star tab and index 0
        // the first tab.
        ViewGroup nav = (ViewGroup) main.findViewById(R.id.fw_navbar);
        nav.getChildAt(2).performClick();
        settle(3000);
        // Tab fragments are tagged main:tab: followed by their index, which is how the test
        // reaches the one behind tab 2.
        DailyStarFragment star = (DailyStarFragment) main.getSupportFragmentManager().findFragmentByTag("main:tab:2");
        TextView text = (TextView) star.getView().findViewById(R.id.tv_loadingtext);
        assertEquals(View.VISIBLE, text.getVisibility());
        // A failed page load shows the no-network text and hides the web view instead of showing
        // the broken page.
        assertEquals(main.getString(R.string.error_no_network), text.getText().toString());
        assertEquals(View.INVISIBLE, star.webView.getVisibility());

        // Leaving the tab and coming back makes the fragment fetch a new page URL instead of
        // reusing the dead saved one.
        nav.getChildAt(0).performClick();
        settle(300);
        nav.getChildAt(2).performClick();
        settle(3000);
        // startsWith, because the URL served for the day can carry more after the path.
        assertTrue(shadowOf(star.webView).getLastLoadedUrl().startsWith(StandInServer.baseUrl() + "/dailystar"));
        assertEquals(View.VISIBLE, star.webView.getVisibility());
    }

    // ---- job 31: jz:// links -----------------------------------------------------------------

    @Test
    public void jzLinksInWebPagesOpenTheTopicFeedOrUserTheyName() throws Exception {
        MainActivity main = startApp();
        DailyStarFragment star = openDailyStar(main);
        // The client comes from the web view's shadow, so calls go straight to the app's
        // shouldOverrideUrlLoading.
        WebViewClient client = webClient(star.webView);

        assertTrue(client.shouldOverrideUrlLoading(star.webView, "jz://topic/1"));
        // Opening a topic waits on a server fetch, so the test settles before it reads the started
        // intent.
        settle(2000);
        Intent topic = shadowOf(main).getNextStartedActivity();
        assertEquals(WordActivity.class.getName(), topic.getComponent().getClassName());
        // The TopicEntity left in DataCenter slot 6 must be topic 1 from the link.
        assertEquals(1L, ((TopicEntity) App.getApp().getDataCenter().get(6)).getId());

        // Feed 3 is a question, so it opens QFeedDetailActivity and not FeedDetailActivity.
        assertTrue(client.shouldOverrideUrlLoading(star.webView, "jz://feed/3"));
        settle(2000);
        Intent feed = shadowOf(main).getNextStartedActivity();
        assertEquals(QFeedDetailActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals(3L, ((FeedEntity) App.getApp().getDataCenter().get(1)).getId());

        // the same links work in a message page
        Intent open = new Intent(App.getApp(), JiangZhiMessageActivity.class)
                .putExtra(JiangZhiMessageActivity.SYS_MSG_URI, StandInServer.baseUrl() + "/dailystar");
        JiangZhiMessageActivity page = Robolectric.buildActivity(JiangZhiMessageActivity.class, open).setup().get();
        // The user link starts its screen without a wait, and the uin extra holds the formatted
        // id.
        assertTrue(webClient(page.webView).shouldOverrideUrlLoading(page.webView, "jz://user/100002"));
        Intent user = shadowOf(page).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(BaseCache.formatUserId(100002), user.getStringExtra("uin"));
    }

    @Test
    public void otherLinksStayInThePageAndBadIdsOpenNothing() throws Exception {
        Intent open = new Intent(App.getApp(), JiangZhiMessageActivity.class)
                .putExtra(JiangZhiMessageActivity.SYS_MSG_URI, StandInServer.baseUrl() + "/dailystar");
        JiangZhiMessageActivity page = Robolectric.buildActivity(JiangZhiMessageActivity.class, open).setup().get();
        WebViewClient client = webClient(page.webView);

        String other = StandInServer.baseUrl() + "/dailystar?day=20200101";
        // Ordinary links also return true, but they are loaded into the same web view instead of
        // leaving it.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, other));
        assertEquals(other, shadowOf(page.webView).getLastLoadedUrl());

        // A non-numeric id and id 0 are both taken (true) but open nothing.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "jz://topic/abc"));
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "jz://user/0"));
        settle(500);
        // A null next activity shows that neither bad link started a screen, and the page stays on
        // the last good URL.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(other, shadowOf(page.webView).getLastLoadedUrl());
    }

    // ---- job 32: what the system starts -----------------------------------------------------

    @Test
    public void anOpenedPushShowsItsNotificationWhichOpensTheApp() throws Exception {
        // Acts out the push library delivering a clicked notification; setPackage limits the
        // broadcast to this app's receivers.
        Intent push = new Intent(XGPushBaseReceiver.ACTION_NOTIFICATION_CLICKED)
                .setPackage(App.getApp().getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{\"t\":\"每日之星\",\"d\":\"今天的明星出炉了\"}")
                .putExtra(XGPushBaseReceiver.EXTRA_ACTION_TYPE, 0L);
        App.getApp().sendBroadcast(push);
        settle(300);

        // The receiver posts a system notification built from the t and d keys of the custom
        // content JSON.
        NotificationManager nm = (NotificationManager) App.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("每日之星", shadowOf(n).getContentTitle().toString());
        assertEquals("今天的明星出炉了", shadowOf(n).getContentText().toString());
        // A zero resource id would mean no icon, so the check needs both a non-null icon and a
        // nonzero id.
        assertTrue("the notification has an icon", n.getSmallIcon() != null && n.getSmallIcon().getResId() != 0);
        // The content intent must reopen MainActivity.
        Intent target = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), target.getComponent().getClassName());

        // a push with neither title nor text shows nothing
        App.getApp().sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_NOTIFICATION_CLICKED)
                .setPackage(App.getApp().getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{\"k\":1}"));
        settle(300);
        // Still one notification: the second push has neither t nor d (and no action type), so it
        // adds nothing.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void weChatRefreshRegistersTheApp() throws Exception {
        // The proxy is in place before the broadcast, so a registerApp call made through the app's
        // handle is recorded.
        RecordingWx wx = RecordingWx.install();
        App.getApp().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
                .setPackage(App.getApp().getPackageName()));
        settle(300);
        assertTrue(wx.calls.contains("registerApp"));
    }

    @Test
    public void aNetworkChangeLogsInAgainOnlyWithANetwork() throws Exception {
        MainActivity main = startApp();
        // A one-element array lets the anonymous listener change a count the test can read, since
        // captured locals must be final.
        final int[] logins = new int[1];
        EventListener counter = new EventListener() {
            @Override
            public void onEvent(int eventId, Object data) {
                logins[0]++;
            }
        };
        // Each notification of event 5 is counted as one login attempt.
        App.getApp().getEventNotifyCenter().addListener(5, counter);
        ConnectivityManager cm = (ConnectivityManager) App.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline step.
        android.net.NetworkInfo active = cm.getActiveNetworkInfo();

        // With no active network, the connectivity broadcast must lead to no login.
        shadowOf(cm).setActiveNetworkInfo(null);
        App.getApp().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(2000);
        assertEquals(0, logins[0]);

        // Restoring the network and broadcasting again must lead to exactly one login.
        shadowOf(cm).setActiveNetworkInfo(active);
        App.getApp().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(3000);
        assertEquals(1, logins[0]);
        // Removed so the counter does not stay registered on the notify center.
        App.getApp().getEventNotifyCenter().removeListener(5, counter);
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** Logs in with the phone and password 123456 on the app's login screen; returns the user id. */
    static long logIn(String phone) throws Exception {
        // LoginActivity is built on its own, so the account component is the only place the test
        // can see the result.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_input_tel_number)).setText(phone);
        ((EditText) login.findViewById(R.id.login_input_password)).setText("123456");
        login.findViewById(R.id.login_button).performClick();
        AccountManager account = (AccountManager) App.getApp().getAppInterface().getComponent("account");
        // Polls up to 100 times at 100 ms, about ten seconds, until the account reports user type
        // 4 and logged in; the assert below fails if it never does.
        for (int i = 0; i < 100 && !(account.getUserType() == 4 && account.isLoggedIn()); i++) {
            settle(100);
        }
        assertTrue("logged in", account.getUserType() == 4 && account.isLoggedIn());
        // The extra wait lets work that follows the login finish before the caller continues.
        settle(500);
        return account.getUserId();
    }

    /** Taps the bell on the Discovery tab and opens the message list it starts. */
    static MessageListActivity openMessages(MainActivity main) throws Exception {
        // Assumes main is showing the tab whose right title button is the bell; otherwise the
        // class check below fails.
        main.findViewById(R.id.title_btn_right).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is replayed into a real activity, which then gets three seconds to
        // fetch messages.
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, next).setup().get();
        settle(3000);
        return list;
    }

    /** "name text" of each message row, as the list shows it. */
    static List<String> rowTexts(MessageListActivity list) {
        ListView listView = (ListView) list.findViewById(R.id.listview);
        List<String> rows = new ArrayList<String>();
        // Header rows come first in the adapter, so counting starts after them and stops before
        // the footers.
        int headers = listView.getHeaderViewsCount();
        for (int i = headers; i < listView.getAdapter().getCount() - listView.getFooterViewsCount(); i++) {
            // Each row view is built fresh from the adapter, with no recycled view, the way the
            // list would draw it.
            View row = listView.getAdapter().getView(i, null, listView);
            StringBuilder b = new StringBuilder();
            collect(row, b);
            rows.add(b.toString().trim());
        }
        return rows;
    }

    /**
     * Gathers texts depth-first; an invisible or gone view is skipped with all its children, and
     * non-empty texts are joined by single spaces, so a name 小明 and a text 关注了你 give "小明 关注了你".
     */
    static void collect(View view, StringBuilder b) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            String t = ((TextView) view).getText().toString().trim();
            if (t.length() > 0) b.append(b.length() > 0 ? " " : "").append(t);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), b);
        }
    }

    /** Taps the row whose text contains the given text; returns the screen it starts. */
    static Intent tapRow(MessageListActivity list, List<String> rows, String text) throws Exception {
        ListView listView = (ListView) list.findViewById(R.id.listview);
        int at = -1;
        // If several rows contain the text, the last one wins.
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) at = i;
        }
        assertTrue(text, at >= 0);
        // rows holds no headers, so the header count is added back to get the list position.
        int position = at + listView.getHeaderViewsCount();
        // performItemClick calls the list's item click listener directly, with id 0.
        listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, 0);
        Intent next = null;
        // Waits up to 50 × 100 ms for the click to start a screen, since some rows fetch data
        // first.
        for (int i = 0; i < 50 && next == null; i++) {
            settle(100);
            next = shadowOf(list).getNextStartedActivity();
        }
        assertNotNull(text + " opens something", next);
        return next;
    }

    /** Runs the poll thread's next check now (it sleeps 60 s between checks). */
    static void pollNow(MainActivity main) throws Exception {
        // The thread is a private field, so reflection is needed to reach it; interrupting it ends
        // its sleep early.
        Field f = MainActivity.class.getDeclaredField("msgCheckThread");
        f.setAccessible(true);
        ((Thread) f.get(main)).interrupt();
        // Two seconds for the check and the bell update that follows it.
        settle(2000);
    }

    /** The resource id of the bell drawn on the Discovery tab's right button. */
    static DailyStarFragment openDailyStar(MainActivity main) throws Exception {
        ((ViewGroup) main.findViewById(R.id.fw_navbar)).getChildAt(2).performClick();
        // Three seconds for the fragment to fetch and load its page.
        settle(3000);
        // The same main:tab:2 tag the daily star tab's fragment is registered under.
        return (DailyStarFragment) main.getSupportFragmentManager().findFragmentByTag("main:tab:2");
    }

    static WebViewClient webClient(WebView webView) {
        // Robolectric's WebView shadow keeps the client the app set, so tests can call it as the
        // page would.
        return shadowOf(webView).getWebViewClient();
    }

    static void tapShareItem(Dialog dialog, int position) throws Exception {
        // Share targets sit in a GridView and are tapped by zero-based position.
        GridView grid = (GridView) dialog.findViewById(R.id.gridView);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        settle(500);
    }

    /** A second user, talking to the stand-in through its own session of the protocol (plain bodies). */
    static final class Other {
        /**
         * The id the server returned at login; it goes in the head of every later request.
         */
        final long userId;

        Other(String phone) throws Exception {
            // Login is sent with user id 0, since no id is known yet.
            JsonObject rsp = post("CMD_LOGIN", 0, "{\"sOpenId\":\"" + phone
                    + "\",\"sPassword\":\"e14fcd72fc01736928c70c08a0328de5\"}");
            // The new id is read from rspHead, not from rspBody.
            userId = rsp.getAsJsonObject("rspHead").get("uiUserId").getAsLong();
            assertTrue(userId > 0);
        }

        /**
         * Every call must come back with uiRet 0, with the command name as the failure message;
         * only the body is returned.
         */
        JsonObject call(String cmd, String body) throws Exception {
            JsonObject rsp = post(cmd, userId, body);
            assertEquals(cmd, 0, rsp.getAsJsonObject("rspHead").get("uiRet").getAsLong());
            return rsp.getAsJsonObject("rspBody");
        }

        static JsonObject post(String cmd, long userId, String body) throws Exception {
            // The packet is built by string concatenation, so body must already be valid JSON; the
            // head declares the body neither compressed nor encrypted.
            String packet = "{\"reqHead\":{\"sCmd\":\"" + cmd + "\",\"uiUserId\":" + userId
                    + ",\"uiUserType\":4,\"uiProtoVersion\":2,\"bCompressed\":false,\"bEncrypted\":false},"
                    + "\"reqBody\":" + body + "}";
            // Posts to the base URL itself; the command travels inside the packet, not in the
            // path.
            HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.baseUrl()).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(packet.getBytes(StandardCharsets.UTF_8));
            out.close();
            InputStream in = c.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) bytes.write(buffer, 0, n);
            in.close();
            // Decoded as UTF-8 to match the encoding of the request.
            return JsonParser.parseString(new String(bytes.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Wraps the app's WeChat handle (the stand-in) to see what the app asks of it. */
    static final class RecordingWx implements InvocationHandler {
        /**
         * The handle that was in WXApiProvider before install; every proxied call is passed on to
         * it.
         */
        final IWXAPI real;
        /**
         * Method names in call order, for every method, including registerApp.
         */
        final List<String> calls = new ArrayList<String>();
        /**
         * Only the arguments of sendReq, in order, so lastScene reads the newest.
         */
        final List<BaseReq> requests = new ArrayList<BaseReq>();

        RecordingWx(IWXAPI real) {
            this.real = real;
        }

        /**
         * Swaps WXApiProvider's private wxApi field for a dynamic proxy over IWXAPI that reports
         * to the returned recorder.
         */
        static RecordingWx install() throws Exception {
            AccountManager account = (AccountManager) App.getApp().getAppInterface().getComponent("account");
            WXApiProvider provider = account.getAuthAccount();
            Field f = WXApiProvider.class.getDeclaredField("wxApi");
            f.setAccessible(true);
            // The current handle is read before the swap so the recorder can forward to it.
            RecordingWx recorder = new RecordingWx((IWXAPI) f.get(provider));
            f.set(provider, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, recorder));
            return recorder;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Records the call, then forwards it with its original arguments and returns the real
            // result, so the app sees the same answers as without recording.
            calls.add(method.getName());
            if (method.getName().equals("sendReq")) requests.add((BaseReq) args[0]);
            return method.invoke(real, args);
        }

        int lastScene() {
            // Fails if nothing was sent; otherwise the newest request is cast to
            // SendMessageToWX.Req and its scene returned.
            assertFalse("something was sent to WeChat", requests.isEmpty());
            return ((SendMessageToWX.Req) requests.get(requests.size() - 1)).scene;
        }
    }
}
