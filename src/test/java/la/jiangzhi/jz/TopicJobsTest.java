/*
 * Drives the topic screens (the Official tab, one category's topics, the topic page, the hot
 * ranking and my followed topics) through Robolectric against StandInServer. Tests start the app,
 * read OfficialAdapter entries and row text, and open every started activity by hand from
 * shadowOf(...).getNextStartedActivity(), using settle to give the server answers time to arrive.
 * Server data is changed through post(), which sends a feed, or through useSeed(), which writes a
 * changed copy of the default seed, points SEED_PROPERTY at it and resets the server. The @After
 * hook undoes useSeed, so the tests depend on running each one from the standard seed unless they
 * change it themselves.
 */
package la.jiangzhi.jz;

import static la.jiangzhi.jz.ui.StartScreenTest.settle;
import static la.jiangzhi.jz.ui.StartScreenTest.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import la.jiangzhi.jz.data.entity.FeedTopicRef;
import la.jiangzhi.jz.data.entity.TagEntity;
import la.jiangzhi.jz.data.entity.TopicEntity;
import la.jiangzhi.jz.data.entity.TopicGroup;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.protocol.feed.FeedPublishRequest;
import la.jiangzhi.jz.ui.MainActivity;
import la.jiangzhi.jz.ui.adapter.OfficialAdapter;
import la.jiangzhi.jz.ui.message.JiangZhiMessageActivity;
import la.jiangzhi.jz.ui.official.CatTopicListActivity;
import la.jiangzhi.jz.ui.official.word.WordActivity;
import la.jiangzhi.jz.ui.piazza.HotTopicListActivity;
import la.jiangzhi.jz.ui.piazza.IFollowTopicsActivity;
import la.jiangzhi.jz.ui.user.LoginActivity;
import la.jiangzhi.jz.ui.user.info.UserInfoActivity;
import la.jiangzhi.jz.ui.web.WebCallBridge;
import standin.server.StandInServer;

/**
 * Topic jobs (jobs.md part 2: 11 Official tab, 12 a category's topics, 13 the topic page, 33 hot
 * topic ranking and my followed topics) through the app's own code against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicJobsTest extends StandInFixture {

    /**
     * The seed property is set only by useSeed, so its presence shows the server is running a
     * changed seed; clearing it and resetting restores the standard seed for the next test.
     */
    @After
    public void standardSeed() {
        if (System.getProperty(StandInServer.SEED_PROPERTY) != null) {
            System.clearProperty(StandInServer.SEED_PROPERTY);
            StandInServer.reset();
        }
    }

    // ---- job 11: the Official tab -----------------------------------------------------------

    @Test
    public void officialTabShowsBannersTopicsUsersAndCategories() throws Exception {
        MainActivity main = openOfficialTab();

        List<String> slides = new ArrayList<String>();
        for (Object o : sliderItems(main)) {
            // Slides mix TagEntity banners, read by title, and TopicEntity topics, read by name;
            // any other item type fails the cast.
            slides.add(o instanceof TagEntity ? ((TagEntity) o).getTitle() : ((TopicEntity) o).getName());
        }
        // Banners first, then the recommended topics.
        assertEquals(List.of("每日之星", "欢迎来到酱汁", "考研", "美食", "如果"), slides);

        OfficialAdapter adapter = officialAdapter(main);
        List<String> hot = new ArrayList<String>();
        List<String> categories = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each entry has a code and a payload; hot topic rows carry a FeedTopicRef and
            // category rows a TopicGroup, while other rows are skipped.
            Object payload = adapter.getEntry(i).payload;
            if (payload instanceof FeedTopicRef) hot.add(((FeedTopicRef) payload).getTopic().getName());
            if (payload instanceof TopicGroup) categories.add(((TopicGroup) payload).getCategory().getName());
        }
        assertEquals(List.of("美食", "考研", "如果"), hot);
        assertEquals(List.of("校园", "生活", "脑洞"), categories);
        String texts = rowTexts(officialList(main));
        assertTrue(texts, texts.contains("学校附近有什么好吃又便宜的小店？"));
        // texts() puts " | " after every text, so a category row whose topics are 考研 and 宿舍生活
        // reads "校园 | 考研 | 宿舍生活" in order.
        assertTrue(texts, texts.contains("校园 | 考研 | 宿舍生活"));

        // A topic named in a category row opens the topic page.
        ListView list = officialList(main);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Code 4 marks category rows (see the codes expected in the next test); each one is
            // inflated fresh, and only a view whose text is exactly 宿舍生活 is clicked.
            if (adapter.getEntry(i).code == 4) {
                View tag = findText(adapter.getView(i, null, list), "宿舍生活");
                if (tag != null) tag.performClick();
            }
        }
        settle(1000);
        // The topic page title wraps the topic name in 「」.
        assertEquals("「宿舍生活」", titleOf(startWord(main)));
    }

    @Test
    public void withTwoSlidesAndNoHotTopicsUsersAndCategoriesStillShow() throws Exception {
        // Empties the seed's topics, so the slider keeps only the 2 banners and no hot topic rows
        // are shown.
        useSeed(seed -> seed.add("topics", new JsonArray()));
        MainActivity main = openOfficialTab();
        assertEquals(2, sliderItems(main).size());
        OfficialAdapter adapter = officialAdapter(main);
        List<Integer> rows = new ArrayList<Integer>();
        for (int i = 0; i < adapter.getCount(); i++) rows.add(adapter.getEntry(i).code);
        // Header and strip of hot users, then the category header and one row per category.
        assertEquals(List.of(1, 3, 1, 4, 4, 4), rows);
    }

    @Test
    public void slidesOpenTheirBannerPageOrTopicAndABannerWithoutAddressNothing() throws Exception {
        MainActivity main = openOfficialTab();
        tapSlide(main, "欢迎来到酱汁");
        // A banner without an address starts nothing when tapped.
        assertNull(shadowOf(main).getNextStartedActivity());

        tapSlide(main, "每日之星");
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(JiangZhiMessageActivity.class.getName(), page.getComponent().getClassName());
        // A banner with an address opens JiangZhiMessageActivity with the address and title as
        // extras, and its WebView must load that same address.
        assertEquals(StandInServer.baseUrl() + "/dailystar", page.getStringExtra("sys_msg_uri"));
        assertEquals("每日之星", page.getStringExtra("sys_msg_name"));
        JiangZhiMessageActivity shown = Robolectric.buildActivity(JiangZhiMessageActivity.class, page).setup().get();
        settle(500);
        WebView web = findFirst(shown.getWindow().getDecorView(), WebView.class);
        assertEquals(StandInServer.baseUrl() + "/dailystar", shadowOf(web).getLastLoadedUrl());

        tapSlide(main, "美食");
        assertEquals("「美食」", titleOf(startWord(main)));
    }

    @Test
    public void officialTabSaysNoNetworkWhenTheServerCannotBeReached() throws Exception {
        MainActivity main = startApp();
        String api = System.getProperty("jz.api.url");
        // Points the API at port 1 on localhost, where nothing answers, and restores the old value
        // in finally.
        System.setProperty("jz.api.url", "http://127.0.0.1:1");
        try {
            ((ViewGroup) main.findViewById(R.id.fw_navbar)).getChildAt(1).performClick();
            // The long settle lets the failed connection finish before the loading text is
            // expected to show the no-network string.
            settle(12000);
            TextView loading = (TextView) officialFragment(main).getView().findViewById(R.id.tv_loadingtext);
            assertEquals(View.VISIBLE, loading.getVisibility());
            assertEquals(main.getString(R.string.error_no_network), loading.getText().toString());
        } finally {
            System.setProperty("jz.api.url", api);
        }
    }

    @Test
    public void hotUserOpensTheirProfileWhereTheyCanBeFollowed() throws Exception {
        MainActivity main = openOfficialTab();
        ListView list = officialList(main);
        OfficialAdapter adapter = officialAdapter(main);
        // Picks the row with code 3, the hot users strip, out of the adapter entries.
        int row = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getEntry(i).code == 3) row = i;
        }
        View strip = adapter.getView(row, null, list);
        // The row is built outside the list, so it is measured at a width of 480 and laid out by
        // hand so the RecyclerView creates its child views.
        strip.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        strip.layout(0, 0, 480, strip.getMeasuredHeight());
        RecyclerView users = (RecyclerView) strip.findViewById(R.id.listview_users);
        View xiaoming = null;
        for (int i = 0; i < users.getChildCount(); i++) {
            // Takes the user card whose joined texts contain 小明.
            if (texts(users.getChildAt(i)).contains("小明")) xiaoming = users.getChildAt(i);
        }
        xiaoming.performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("小明", profile.getStringExtra("name"));

        // Logs in before the profile is built from the intent captured above, so the follow button
        // works without a login detour.
        logInFrom(main, "13800000000");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, profile).setup().get();
        settle(1500);
        TextView follow = (TextView) info.findViewById(R.id.user_info_add_follow);
        assertEquals(info.getString(R.string.user_follow), follow.getText().toString());
        follow.performClick();
        settle(1500);
        // After the server answers, the button text turns from the follow string into the unfollow
        // string.
        assertEquals(info.getString(R.string.user_unfollow), follow.getText().toString());
    }

    @Test
    public void pullToRefreshShowsTheServersNewRanking() throws Exception {
        MainActivity main = openOfficialTab();
        assertEquals(List.of("美食", "考研", "如果"), hotTopics(main));
        // A new post makes 「如果」 as hot as the others, and the newest topic goes first.
        post("如果", "如果明天放假呢？");
        // Calling onRefreshBegin with null runs the same reload as a pull-down, without a gesture.
        officialFragment(main).onRefreshBegin(null);
        settle(2000);
        assertEquals(List.of("如果", "美食", "考研"), hotTopics(main));
    }

    // ---- job 12: one category's topics ------------------------------------------------------

    @Test
    public void categoryOpensItsTopicsPageByPage() throws Exception {
        useSeed(seed -> {
            // Adds 20 topics to category 1, named 校园话题1 to 校园话题20.
            for (int i = 1; i <= 20; i++) {
                JsonObject t = new JsonObject();
                t.addProperty("sTopicName", "校园话题" + i);
                t.addProperty("iCategory", 1);
                seed.getAsJsonArray("topics").add(t);
            }
        });
        MainActivity main = openOfficialTab();
        ListView list = officialList(main);
        OfficialAdapter adapter = officialAdapter(main);
        int row = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            Object p = adapter.getEntry(i).payload;
            // list.getAdapter() counts one row before OfficialAdapter's entries, so the row to
            // click is i + 1.
            if (p instanceof TopicGroup && ((TopicGroup) p).getCategory().getName().equals("校园")) row = i + 1;
        }
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CatTopicListActivity.class.getName(), next.getComponent().getClassName());

        CatTopicListActivity cat = Robolectric.buildActivity(CatTopicListActivity.class, next).setup().get();
        settle(1500);
        assertEquals("校园", titleOf(cat));
        ListView topics = (ListView) cat.findViewById(R.id.listview);
        ListAdapter rows = FeedJobsTest.rows(topics);
        // The first page holds 15 topics and shows one loading footer.
        assertEquals(15, rows.getCount());
        assertEquals(1, topics.getFooterViewsCount());

        // Scrolls the last topic to the top, which brings the "loading" footer into view.
        topics.setSelectionFromTop(rows.getCount() - 1, 0);
        settle(1500);
        assertEquals(22, rows.getCount());
        assertEquals(0, topics.getFooterViewsCount());
        String texts = rowTexts(topics);
        assertTrue(texts, texts.contains("考研") && texts.contains("宿舍生活") && texts.contains("校园话题20"));
        assertTrue(texts, texts.contains("考研数学应该从哪一本书开始复习？"));

        topics.performItemClick(rows.getView(0, null, topics), 0, 0);
        // Tapping row 0 must open the topic page titled with that row's own topic name.
        assertEquals("「" + ((FeedTopicRef) rows.getItem(0)).getTopic().getName() + "」", titleOf(startWord(cat)));
    }

    @Test
    public void hotTopicsMoreOpensAllTopicsAsCategoryZero() throws Exception {
        MainActivity main = openOfficialTab();
        ListView list = officialList(main);
        // Adapter row 0 is the hot topics header; its more button opens CatTopicListActivity
        // titled 热门话题 and listing all 5 seeded topics.
        View header = officialAdapter(main).getView(0, null, list);
        header.findViewById(R.id.tv_more).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        CatTopicListActivity cat = Robolectric.buildActivity(CatTopicListActivity.class, next).setup().get();
        settle(1500);
        assertEquals("热门话题", titleOf(cat));
        assertEquals(5, FeedJobsTest.rows((ListView) cat.findViewById(R.id.listview)).getCount());
    }

    // ---- job 13: the topic page -------------------------------------------------------------

    @Test
    public void topicPageShowsQuestionsAndPostsAndFollowsForALoggedInUser() throws Exception {
        MainActivity main = openOfficialTab();
        // The post goes under 考研 before the page opens, so the all tab has a plain post to show
        // beside the seeded question.
        post("考研", "图书馆几点开门？");
        WordActivity word = openHotTopic(main, "考研");
        assertEquals("「考研」", titleOf(word));
        ListView feeds = (ListView) word.findViewById(R.id.listview);
        String questions = rowTexts(feeds);
        assertTrue(questions, questions.contains("考研数学应该从哪一本书开始复习？"));
        word.findViewById(R.id.word_nav_all).performClick();
        settle(1000);
        String posts = rowTexts(feeds);
        // After word_nav_all is tapped, the list must show the post and no longer the question.
        assertTrue(posts, posts.contains("图书馆几点开门？") && !posts.contains("考研数学"));

        // Guests are sent to log in first; the follow goes on once they have.
        TextView follow = (TextView) word.findViewById(R.id.btn_follow);
        assertEquals("0人关注", follow.getText().toString());
        follow.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(word).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
        // A guest's follow first starts LoginActivity for a result with request code 12100.
        assertEquals(12100, asked.requestCode);
        logIn(asked.intent, "13800000000");
        // Returning RESULT_OK with no data lets the waiting follow go on, which raises the count
        // to 1.
        shadowOf(word).receiveResult(asked.intent, Activity.RESULT_OK, null);
        settle(1500);
        assertEquals("1人关注", follow.getText().toString());
        // topicNames builds a fresh IFollowTopicsActivity, so the list comes from the server and
        // not from this page.
        assertEquals(List.of("考研"), topicNames(IFollowTopicsActivity.class));

        // Opened again, the page knows the follow, and a tap unfollows.
        word.finish();
        WordActivity again = openHotTopic(main, "考研");
        TextView unfollow = (TextView) again.findViewById(R.id.btn_follow);
        assertEquals("1人关注", unfollow.getText().toString());
        unfollow.performClick();
        settle(1500);
        assertEquals("0人关注", unfollow.getText().toString());
        assertEquals(List.of(), topicNames(IFollowTopicsActivity.class));
    }

    @Test
    public void topicLinkLoadsAnUncachedTopicFromTheServer() throws Exception {
        MainActivity main = startApp();
        assertTrue(WebCallBridge.handleUrl(main, "jz://topic/4"));
        settle(1500);
        assertEquals("「旅行」", titleOf(startWord(main)));
    }

    @Test
    public void linkToAMissingTopicSaysSo() throws Exception {
        MainActivity main = startApp();
        WebCallBridge.handleUrl(main, "jz://topic/99");
        settle(1500);
        assertNull(shadowOf(main).getNextStartedActivity());
        // For an unknown id such as 99, nothing is started and a toast says so.
        assertEquals("话题不存在", FeedJobsTest.toastText());
    }

    // ---- job 33: hot topic ranking and my followed topics -----------------------------------

    @Test
    public void hotTopicRankingAndMyTopicsFollowAndUnfollowFromTheList() throws Exception {
        startApp();
        // Two new posts put 美食 first in the ranking read below.
        post("美食", "食堂的糖醋排骨");
        post("美食", "校门口的煎饼");
        HotTopicListActivity hot = Robolectric.buildActivity(HotTopicListActivity.class).setup().get();
        settle(1500);
        assertEquals("热门话题", titleOf(hot));
        ListView list = (ListView) hot.findViewById(R.id.listview);
        List<String> names = new ArrayList<String>();
        ListAdapter rows = FeedJobsTest.rows(list);
        for (int i = 0; i < rows.getCount(); i++) names.add(((TopicEntity) rows.getItem(i)).getName());
        // All five seeded topics are listed in ranking order.
        assertEquals(List.of("美食", "考研", "如果", "旅行", "宿舍生活"), names);

        // A guest's follow waits for the login (code 12100), then goes on.
        rows.getView(0, null, list).findViewById(R.id.btn_follow).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(hot).getNextStartedActivityForResult();
        assertEquals(12100, asked.requestCode);
        logIn(asked.intent, "13800000001");
        shadowOf(hot).receiveResult(asked.intent, Activity.RESULT_OK, null);
        settle(1500);
        View row = rows.getView(0, null, list);
        // The row is inflated again after the follow, so the button and the count show the new
        // state.
        assertEquals("取消关注", ((TextView) row.findViewById(R.id.btn_follow)).getText().toString());
        assertEquals("1人关注", ((TextView) row.findViewById(R.id.topic_question)).getText().toString());

        IFollowTopicsActivity mine = Robolectric.buildActivity(IFollowTopicsActivity.class).setup().get();
        settle(1500);
        assertEquals("我关注的话题", titleOf(mine));
        ListView myList = (ListView) mine.findViewById(R.id.listview);
        ListAdapter myRows = FeedJobsTest.rows(myList);
        assertEquals(1, myRows.getCount());
        // Unfollowing from my list keeps the row but turns it back to 关注 and 0 people, while a
        // fresh list is then empty.
        myRows.getView(0, null, myList).findViewById(R.id.btn_follow).performClick();
        settle(1500);
        row = myRows.getView(0, null, myList);
        assertEquals("关注", ((TextView) row.findViewById(R.id.btn_follow)).getText().toString());
        assertEquals("0人关注", ((TextView) row.findViewById(R.id.topic_question)).getText().toString());
        assertEquals(List.of(), topicNames(IFollowTopicsActivity.class));
    }

    // ---- helpers ------------------------------------------------------------------------------

    static MainActivity openOfficialTab() throws Exception {
        MainActivity main = startApp();
        ViewGroup navBar = (ViewGroup) main.findViewById(R.id.fw_navbar);
        // Child 1 of the navigation bar is the Official tab, whose fragment is later found by the
        // tag main:tab:1.
        navBar.getChildAt(1).performClick();
        settle(2500);
        return main;
    }

    /** Taps the hot topic row with this name on the Official tab and opens the page it starts. */
    static WordActivity openHotTopic(MainActivity main, String name) throws Exception {
        ListView list = officialList(main);
        OfficialAdapter adapter = officialAdapter(main);
        for (int i = 0; i < adapter.getCount(); i++) {
            Object p = adapter.getEntry(i).payload;
            if (p instanceof FeedTopicRef && ((FeedTopicRef) p).getTopic().getName().equals(name)) {
                // The same one-row offset as in the category test applies, so row i + 1 is
                // clicked; startWord then opens the started page.
                list.performItemClick(list.getAdapter().getView(i + 1, null, list), i + 1, i + 1);
                settle(500);
                return startWord(main);
            }
        }
        // Reaching here means no hot row had this name, which fails the test.
        throw new AssertionError("no hot topic " + name);
    }

    static la.jiangzhi.jz.ui.official.OfficialFragment officialFragment(MainActivity main) {
        return (la.jiangzhi.jz.ui.official.OfficialFragment) main.getSupportFragmentManager()
                .findFragmentByTag("main:tab:1");
    }

    static ListView officialList(MainActivity main) {
        // word_category is the Official tab's list view.
        return (ListView) officialFragment(main).getView().findViewById(R.id.word_category);
    }

    static OfficialAdapter officialAdapter(MainActivity main) {
        // FeedJobsTest.rows gives the list's data adapter, which here must be an OfficialAdapter.
        return (OfficialAdapter) FeedJobsTest.rows(officialList(main));
    }

    static List<String> hotTopics(MainActivity main) {
        OfficialAdapter adapter = officialAdapter(main);
        List<String> hot = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object payload = adapter.getEntry(i).payload;
            if (payload instanceof FeedTopicRef) hot.add(((FeedTopicRef) payload).getTopic().getName());
        }
        return hot;
    }

    static List<Object> sliderItems(MainActivity main) {
        ViewPager pager = (ViewPager) officialFragment(main).getView().findViewById(R.id.viewpager);
        la.jiangzhi.jz.ui.official.word.WordSliderAdapter a = (la.jiangzhi.jz.ui.official.word.WordSliderAdapter) pager.getAdapter();
        List<Object> items = new ArrayList<Object>();
        // Items are read by index from 0 up to getDataSize.
        for (int i = 0; i < a.getDataSize(); i++) items.add(a.getItem(i));
        return items;
    }

    /** Moves the slider until the slide with this title or topic name is on a page, and taps it. */
    static void tapSlide(MainActivity main, String name) throws Exception {
        ViewPager pager = (ViewPager) officialFragment(main).getView().findViewById(R.id.viewpager);
        // Tries at most 10 pages: it checks each child page's image tag, then moves one page on
        // without animation and settles for 200 before the next try.
        for (int turn = 0; turn < 10; turn++) {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View image = pager.getChildAt(i).findViewById(R.id.img_pic);
                Object tag = image.getTag();
                String n = tag instanceof TagEntity ? ((TagEntity) tag).getTitle()
                        : tag instanceof TopicEntity ? ((TopicEntity) tag).getName() : null;
                if (name.equals(n)) {
                    image.performClick();
                    settle(500);
                    return;
                }
            }
            pager.setCurrentItem(pager.getCurrentItem() + 1, false);
            settle(200);
        }
        throw new AssertionError("no slide " + name);
    }

    static WordActivity startWord(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("the topic page opens", next);
        assertEquals(WordActivity.class.getName(), next.getComponent().getClassName());
        // settle's InterruptedException is wrapped because startWord declares no checked
        // exceptions.
        WordActivity word = Robolectric.buildActivity(WordActivity.class, next).setup().get();
        try {
            settle(1500);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return word;
    }

    static String titleOf(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_center_text)).getText().toString();
    }

    /** Logs in with the seed password through LoginActivity, started by the given intent. */
    static void logIn(Intent intent, String phone) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_input_tel_number)).setText(phone);
        ((EditText) login.findViewById(R.id.login_input_password)).setText("123456");
        login.findViewById(R.id.login_button).performClick();
        // Polls up to 50 times; the login screen must then be finishing with RESULT_OK.
        for (int i = 0; i < 50 && !login.isFinishing(); i++) settle(100);
        assertTrue("logged in", login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    static void logInFrom(Activity from, String phone) throws Exception {
        logIn(new Intent(from, LoginActivity.class), phone);
    }

    /** Opens a topic list screen from its manifest entry and returns the topic names it shows. */
    static List<String> topicNames(Class<? extends Activity> screen) throws Exception {
        // The screen is built from its manifest entry, read after settle, and finished afterwards.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        settle(1500);
        ListAdapter rows = FeedJobsTest.rows((ListView) activity.findViewById(R.id.listview));
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < rows.getCount(); i++) names.add(((TopicEntity) rows.getItem(i)).getName());
        activity.finish();
        return names;
    }

    /** Posts a text feed in a topic as the logged-in user (set-up only). */
    static void post(String topic, String text) throws Exception {
        FeedPublishRequest request = new FeedPublishRequest();
        request.type = 1;
        request.topicName = topic;
        request.text = text;
        // FeedJobsTest.send must return 0; the post is sent with type 1 as given.
        assertEquals(0, FeedJobsTest.send(Command.CMD_POST_FEED, request));
    }

    /** Switches the stand-in to the standard seed as changed by the test. */
    static void useSeed(java.util.function.Consumer<JsonObject> change) throws Exception {
        JsonObject seed;
        // Reads the default seed as UTF-8, applies the change, then writes it to a temporary file
        // deleted at exit; reset makes the server load it from SEED_PROPERTY.
        FileReader in = new FileReader(StandInServer.DEFAULT_SEED, StandardCharsets.UTF_8);
        try {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        } finally {
            in.close();
        }
        change.accept(seed);
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write(seed.toString().getBytes(StandardCharsets.UTF_8));
        out.close();
        System.setProperty(StandInServer.SEED_PROPERTY, file.getPath());
        StandInServer.reset();
    }

    static String rowTexts(ListView list) {
        StringBuilder all = new StringBuilder();
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View row = a.getView(i, null, list);
            // Rows whose view is null are skipped.
            if (row != null) all.append(texts(row));
        }
        return all.toString();
    }

    static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        // Walks depth first, putting " | " after each TextView's text, so a row with texts A and B
        // gives "A | B | ".
        if (view instanceof TextView) texts.append(((TextView) view).getText()).append(" | ");
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts.append(texts(group.getChildAt(i)));
        }
        return texts.toString();
    }

    static View findText(View view, String text) {
        // Returns the first view, depth first, whose whole text equals the given text, or null
        // when none does.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static <T extends View> T findFirst(View view, Class<T> type) {
        // Returns the view itself if it is of the given type, otherwise the first match depth
        // first, or null.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findFirst(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
