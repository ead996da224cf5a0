/*
 * Drives the Discovery pages of a running MainActivity under Robolectric and checks what their
 * lists, rows and footers show. Helpers post feeds and send commands through the app's "cmd"
 * CommandService, blocking on a reply latch, then reach each page as a child fragment of the first
 * tab and read its rows through the unwrapped adapter. Each test first seeds data through the
 * service, then pulls to refresh or scrolls to page, and only then asserts. The offline cases
 * switch off the shadowed network and rebuild MainActivity, so the second activity can only read
 * what the first one cached.
 */
package la.jiangzhi.jz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import account.CommandService;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import la.jiangzhi.jz.data.PullTimespanPrefs;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.data.entity.UserEntity;
import la.jiangzhi.jz.loader.DataLoaders;
import la.jiangzhi.jz.loader.DataSources;
import la.jiangzhi.jz.loader.LoadCallback;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.protocol.MsgResponse;
import la.jiangzhi.jz.protocol.feed.FeedDetailResponse;
import la.jiangzhi.jz.protocol.feed.FeedPublishRequest;
import la.jiangzhi.jz.protocol.feed.FeedReportRequest;
import la.jiangzhi.jz.ui.MainActivity;
import la.jiangzhi.jz.ui.StartScreenTest;
import la.jiangzhi.jz.ui.feed.FeedDetailLoader;
import la.jiangzhi.jz.ui.piazza.PiazzaFollowFragment;
import la.jiangzhi.jz.ui.piazza.PiazzaFragment;
import la.jiangzhi.jz.ui.piazza.PiazzaHotFragment;
import la.jiangzhi.jz.ui.piazza.PiazzaNewsFragment;
import la.jiangzhi.jz.ui.piazza.PiazzaUnloginFragment;
import la.jiangzhi.jz.ui.social.FeedActionListener;
import la.jiangzhi.jz.ui.social.FollowActions;
import la.jiangzhi.jz.ui.user.LoginActivity;
import la.jiangzhi.jz.ui.user.SettingsActivity;
import la.jiangzhi.jz.ui.widget.CenteredImageSpan;

/** Jobs 8-10: the Discovery pages (Q&A stream, hot posts, follow page) and the cache under them. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest extends StandInFixture {

    /**
     * Account logins passed to UserJobsTest.startLoggedIn and login; EDITOR authors the seeded
     * posts whose rows read "酱汁小编".
     */
    static final String EDITOR = "13800000000";
    static final String XIAOMING = "13800000001";

    // ---- helpers -------------------------------------------------------------------------------

    /** Posts a feed as the logged-in user through the app's CommandService; returns its id. */
    static int post(int type, String topic, String text, int parentId, String... pics) throws Exception {
        // Fills the publish request field by field; with no pics the varargs give an empty array
        // rather than null, and location is always the empty string.
        FeedPublishRequest req = new FeedPublishRequest();
        req.type = type;
        req.topicName = topic;
        req.text = text;
        req.parentFeedId = parentId;
        req.picUrls = pics;
        req.location = "";
        AccountJobsTest.Reply reply = new AccountJobsTest.Reply();
        ((CommandService) App.getApp().getAppInterface().getComponent("cmd"))
                .sendCmdSecure(Command.CMD_POST_FEED, req, true, false, reply);
        assertTrue(reply.done.await(20, TimeUnit.SECONDS));
        // A failed send leaves packet null, so the assertNotNull labelled "posted" fails instead
        // of a NullPointerException on the cast.
        Object posted = reply.packet == null ? null : reply.packet.responseBody;
        assertNotNull("posted", posted);
        return ((FeedDetailResponse) posted).feed.feedId;
    }

    /**
     * Looks the first tab up by its fragment tag and returns the first child fragment of the
     * wanted class, or null when that page is not attached, which is how the tests tell the guest
     * page from the follow page.
     */
    static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        PiazzaFragment piazza = (PiazzaFragment) main.getSupportFragmentManager().findFragmentByTag("main:tab:0");
        for (Fragment f : piazza.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // Strips the header/footer wrapper so counts and items cover feeds only; the loading
        // footer is checked separately through getFooterViewsCount.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The feeds a list shows, in order. */
    static List<FeedEntity> feeds(ListView list) {
        List<FeedEntity> out = new ArrayList<FeedEntity>();
        ListAdapter a = rows(list);
        // Assumes every adapter item is a FeedEntity; any other item type throws
        // ClassCastException here.
        for (int i = 0; i < a.getCount(); i++) out.add((FeedEntity) a.getItem(i));
        return out;
    }

    /** The row view the list's adapter builds for item i. */
    static View row(ListView list, int i) {
        // Passes a null convertView, so each call builds a fresh row from the adapter rather than
        // returning the view on screen.
        return rows(list).getView(i, null, list);
    }

    static void pullToRefresh(Object host, View root) throws Exception {
        ((PtrHandler) host).onRefreshBegin((PtrFrameLayout) root.findViewById(R.id.store_house_ptr_frame));
        StartScreenTest.settle(2000);
    }

    /** Scrolls the list to its end the way a finger would, so its paging asks for the next page. */
    static void scrollToEnd(ListView list) throws Exception {
        // Stops as soon as the row count changes, or after 60 rounds of 100 ms each, so a list
        // with no next page costs about six seconds before the final settle.
        int before = rows(list).getCount();
        for (int i = 0; i < 60 && rows(list).getCount() == before; i++) {
            // A finger moving the list: down to its end, then a little back and forth there.
            list.scrollListBy(list.getLastVisiblePosition() < list.getCount() - 1 ? 300 : (i % 2 == 0 ? -5 : 5));
            StartScreenTest.settle(100);
        }
        StartScreenTest.settle(500);
    }

    /**
     * Maps feeds to their text so whole lists compare in one assertEquals.
     */
    static List<String> contents(List<FeedEntity> feeds) {
        List<String> out = new ArrayList<String>();
        for (FeedEntity f : feeds) out.add(f.getContent());
        return out;
    }

    // ---- job 8 ---------------------------------------------------------------------------------

    @Test
    public void qaStreamShowsQuestionsWithTheirFirstAnswerRefreshesAndPages() throws Exception {
        // The seeded stream holds three questions and two answers, each answer right after its
        // question, so row 0 is unanswered and row 1 is answered.
        MainActivity main = UserJobsTest.startLoggedIn(EDITOR);
        PiazzaNewsFragment news = page(main, PiazzaNewsFragment.class);
        ListView list = (ListView) news.getView().findViewById(R.id.listview_news);
        assertEquals(List.of("如果一天有三十个小时，你会怎么用多出来的时间？",
                "学校附近有什么好吃又便宜的小店？", "东门外的那家面馆，十块钱一大碗。",
                "考研数学应该从哪一本书开始复习？", "先把教材的例题和课后题做一遍，再开始做真题。"),
                contents(feeds(list)));
        // A question without answers offers "no answer yet"; one with answers carries the answer
        // count as a badge drawn over the "<anwser>" placeholder.
        View unanswered = row(list, 0);
        assertEquals("暂无回答", AccountJobsTest.text(unanswered, R.id.btn_anwser));
        TextView answered = (TextView) row(list, 1).findViewById(R.id.tv_content);
        Spanned content = (Spanned) answered.getText();
        CenteredImageSpan[] badges = content.getSpans(0, content.length(), CenteredImageSpan.class);
        assertEquals(1, badges.length);
        assertEquals("<anwser>", content.subSequence(content.getSpanStart(badges[0]), content.getSpanEnd(badges[0])).toString());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.btn_anwser).getVisibility());

        // Type 5 posts are questions; the refreshed first page holds exactly the 15 new ones,
        // newest first, and its footer stays because more rows follow.
        for (int i = 1; i <= 15; i++) {
            post(5, "考研", "新问题" + i + "?", 0);
        }
        pullToRefresh(news, news.getView());
        List<FeedEntity> shown = feeds(list);
        assertEquals(15, shown.size());
        assertEquals("新问题15?", shown.get(0).getContent());
        assertEquals(1, list.getFooterViewsCount());

        // The next page brings the five seeded rows at positions 15 to 19, and the footer is
        // removed once there is nothing more to load.
        scrollToEnd(list);
        shown = feeds(list);
        assertEquals(20, shown.size());
        assertEquals("如果一天有三十个小时，你会怎么用多出来的时间？", shown.get(15).getContent());
        assertEquals("先把教材的例题和课后题做一遍，再开始做真题。", shown.get(19).getContent());
        assertEquals("no more pages", 0, list.getFooterViewsCount());
    }

    // ---- job 9 ---------------------------------------------------------------------------------

    @Test
    public void hotPageListsPostsRefreshesAndPages() throws Exception {
        MainActivity main = UserJobsTest.startLoggedIn(EDITOR);
        PiazzaHotFragment hot = page(main, PiazzaHotFragment.class);
        ListView list = (ListView) hot.getView().findViewById(R.id.listview_hots);
        // This account's hot page starts with no rows at all.
        assertEquals(0, feeds(list).size());

        // Twenty-one posts, one more than the 20 rows the first hot page shows, so the second page
        // carries only "好吃的1".
        for (int i = 1; i <= 21; i++) {
            post(1, "美食", "好吃的" + i, 0);
        }
        pullToRefresh(hot, hot.getView());
        List<FeedEntity> shown = feeds(list);
        assertEquals(20, shown.size());
        assertEquals("好吃的21", shown.get(0).getContent());
        View first = row(list, 0);
        // The row header joins the author name and topic, as built by the hot list's adapter.
        assertEquals("酱汁小编在「美食」开了脑洞", AccountJobsTest.text(first, R.id.tv_user));
        assertEquals("好吃的21", AccountJobsTest.text(first, R.id.tv_content));

        scrollToEnd(list);
        assertEquals(21, feeds(list).size());
        assertEquals("好吃的1", feeds(list).get(20).getContent());
        assertEquals(0, list.getFooterViewsCount());

        // Offline, the cache pages the same way.
        ConnectivityManager cm = (ConnectivityManager) App.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartScreenTest.settle(2000);
        list = (ListView) page(again, PiazzaHotFragment.class).getView().findViewById(R.id.listview_hots);
        assertEquals(20, feeds(list).size());
        scrollToEnd(list);
        assertEquals(21, feeds(list).size());
    }

    // ---- job 10 --------------------------------------------------------------------------------

    static void follow(boolean user, int id) throws Exception {
        // Counted down on success and on failure alike, so follow only waits for an answer and
        // never checks that the follow took effect.
        final CountDownLatch done = new CountDownLatch(1);
        FeedActionListener listener = new FeedActionListener() {
            @Override
            public void onSuccess(MsgResponse response) {
                done.countDown();
            }

            @Override
            public void onFail(long errorCode) {
                done.countDown();
            }
        };
        if (user) {
            FollowActions.addFollowUser(id, listener);
        } else {
            FollowActions.addFollowTopic(id, listener);
        }
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    static List<String> recommended(View root) {
        List<String> names = new ArrayList<String>();
        // An empty list means the recommendation container is hidden; otherwise each grid item's
        // getAvatar value is collected, and those are the values the tests compare against names.
        if (root.findViewById(R.id.container_remcommend_user).getVisibility() != View.VISIBLE) return names;
        GridView grid = (GridView) root.findViewById(R.id.gridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((UserEntity) grid.getAdapter().getItem(i)).getAvatar());
        }
        return names;
    }

    static void logout() throws Exception {
        // Logs out by clicking the settings button rather than clearing state directly, then waits
        // for the pages to swap back.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.logout_button).performClick();
        StartScreenTest.settle(2000);
    }

    @Test
    public void followPageShowsFollowedPostsOrRecommendationsAndAsksGuestsToLogIn() throws Exception {
        // Starts without logging in, so the first tab shows the guest page with two recommended
        // users.
        MainActivity main = StartScreenTest.startApp();
        // As a guest the page asks to log in and recommends users.
        PiazzaUnloginFragment guestPage = page(main, PiazzaUnloginFragment.class);
        assertEquals(List.of("小明", "酱汁小编"), recommended(guestPage.getView()));
        guestPage.getView().findViewById(R.id.tv_login_tip).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // The second account posts one type 1 post and one question on the same topic, then logs
        // out, and the tab swaps back to the guest page.
        UserJobsTest.login(XIAOMING);
        assertNotNull(page(main, PiazzaFollowFragment.class));
        post(1, "旅行", "小明的旅行日记", 0);
        post(5, "旅行", "去哪里旅行好?", 0);
        logout();
        assertNotNull(page(main, PiazzaUnloginFragment.class));

        // After logging in, the follow page has no rows and recommends only the other account.
        UserJobsTest.login(EDITOR);
        post(1, "美食", "小编的美食帖", 0);
        PiazzaFollowFragment followPage = page(main, PiazzaFollowFragment.class);
        ListView list = (ListView) followPage.getView().findViewById(R.id.listview_hots);
        assertEquals(0, feeds(list).size());
        assertEquals(List.of("小明"), recommended(followPage.getView()));

        // Follows user 100002 and topic 3; after the refresh the list shows the editor's own post
        // and the other account's type 1 post but not its question, and the recommendations are
        // hidden.
        follow(true, 100002);
        follow(false, 3);
        pullToRefresh(followPage, followPage.getView());
        assertEquals(List.of("小编的美食帖", "小明的旅行日记"), contents(feeds(list)));
        assertEquals(List.of(), recommended(followPage.getView()));
    }

    // ---- rules: iFlag 2, cursors, cache reads --------------------------------------------------

    static String toastText() {
        // Reads the text of the most recent toast from its custom tv_toast view, failing if no
        // toast was shown.
        android.widget.Toast toast = ShadowToast.getLatestToast();
        assertNotNull("a toast is shown", toast);
        return ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    /** Sends a command as the logged-in user and waits for the reply; returns the error code or 0. */
    static long send(Command command, Object body) throws Exception {
        // Same path as post, but returns the reply's error code, with 0 meaning success, instead
        // of a response body.
        AccountJobsTest.Reply reply = new AccountJobsTest.Reply();
        ((CommandService) App.getApp().getAppInterface().getComponent("cmd"))
                .sendCmdSecure(command, body, true, false, reply);
        assertTrue(reply.done.await(20, TimeUnit.SECONDS));
        return reply.errorCode;
    }

    @Test
    public void aFeedTheServerFlagsDeletedLeavesTheCacheAndOpensAsGone() throws Exception {
        // Refreshing the hot page writes the new post into the cache, which feedSourceByIds then
        // reads back as one row.
        MainActivity main = UserJobsTest.startLoggedIn(EDITOR);
        int id = post(1, "美食", "马上删掉", 0);
        PiazzaHotFragment hot = page(main, PiazzaHotFragment.class);
        pullToRefresh(hot, hot.getView());
        assertEquals(1, DataSources.feedSourceByIds(new int[] { id }).fetchPage(1, 1).size());

        // Deleted from another device: only the server knows, and answers it with iFlag 2.
        FeedReportRequest delete = new FeedReportRequest();
        delete.feedId = id;
        // Deletes on the server only; the cached row is still there until the loader hears back.
        assertEquals(0, send(Command.CMD_DEL_FEED, delete));
        final CountDownLatch done = new CountDownLatch(1);
        final List<FeedEntity> loaded = new ArrayList<FeedEntity>();
        // The latch has a count of one, so whichever callback fires first, onLoadTime or onLoaded,
        // ends the wait.
        DataLoaders.feedLoaderByIds(new int[] { id }).loadPage(1, 1, new LoadCallback<FeedEntity>() {
            @Override
            public void onLoadTime(long time) {
                done.countDown();
            }

            @Override
            public void onLoaded(List<FeedEntity> data, boolean hasMore) {
                loaded.addAll(data);
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // The server's reply for the deleted id yields no rows and also removes the cached copy.
        assertEquals(0, loaded.size());
        assertEquals(0, DataSources.feedSourceByIds(new int[] { id }).fetchPage(1, 1).size());

        // Opened by its id (a message, a link), it is reported as gone.
        new FeedDetailLoader(main, main.getProgressTip()).loadFeed(id);
        StartScreenTest.settle(2000);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("内容不存在或已被删除", toastText());
    }

    @Test
    public void withoutNetworkTheDiscoveryPagesShowWhatTheCacheHolds() throws Exception {
        MainActivity main = UserJobsTest.startLoggedIn(EDITOR);
        // Type 3 posts carry pictures: two on the first, one on the second, so the newer one leads
        // the hot list.
        post(3, "旅行", "雪山和海", 0, "seed-topic-travel.png", "seed-topic-food.png");
        post(3, "美食", "红烧肉", 0, "seed-topic-food.png");
        PiazzaHotFragment hot = page(main, PiazzaHotFragment.class);
        pullToRefresh(hot, hot.getView());
        ListView hotList = (ListView) hot.getView().findViewById(R.id.listview_hots);
        // Likes the first hot row, the newer post, so its count and praised flag must survive in
        // the cache.
        row(hotList, 0).findViewById(R.id.btn_like).performClick();
        StartScreenTest.settle(1500);
        PiazzaNewsFragment news = page(main, PiazzaNewsFragment.class);
        List<String> online = contents(feeds((ListView) news.getView().findViewById(R.id.listview_news)));
        // Non-zero stored pull times show that both the Q&A and hot pages fetched from the server
        // before going offline.
        assertTrue(PullTimespanPrefs.getLong("qafeed1") > 0);
        assertTrue(PullTimespanPrefs.getLong("hotfeed1") > 0);

        ConnectivityManager cm = (ConnectivityManager) App.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Without a network the rebuilt activity must show the same Q&A rows as online, with the
        // loading text left invisible.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartScreenTest.settle(2000);
        news = page(again, PiazzaNewsFragment.class);
        assertEquals(online, contents(feeds((ListView) news.getView().findViewById(R.id.listview_news))));
        assertEquals(View.INVISIBLE, news.getView().findViewById(R.id.tv_loadingtext).getVisibility());
        hot = page(again, PiazzaHotFragment.class);
        hotList = (ListView) hot.getView().findViewById(R.id.listview_hots);
        // The cached hot row keeps its picture count, like count "1", praised flag and
        // author/topic header, as the online row had them.
        FeedEntity cached = feeds(hotList).get(0);
        assertEquals("红烧肉", cached.getContent());
        assertEquals(1, cached.getImages().size());
        View cachedRow = row(hotList, 0);
        assertEquals("1", AccountJobsTest.text(cachedRow, R.id.btn_like));
        assertTrue(cached.isPraised());
        assertEquals("酱汁小编在「美食」开了脑洞", AccountJobsTest.text(cachedRow, R.id.tv_user));
        FeedEntity twoPictures = feeds(hotList).get(1);
        assertEquals("雪山和海", twoPictures.getContent());
        assertEquals(2, twoPictures.getImages().size());
    }
}
