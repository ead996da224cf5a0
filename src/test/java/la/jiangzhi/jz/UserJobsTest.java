/*
 * Robolectric tests that drive the app's search, profile, follow, topic-list and user-feed screens
 * end to end against StandInServer. The helpers log a seed user in through the real login screen
 * and open each activity from the intent the previous screen started. They wait fixed times so
 * server replies can arrive, and they flatten list rows into one string of visible texts that
 * assertions search. A test that swaps in its own seed sets a system property and resets the
 * server; seedBack undoes both after the test. Most tests follow one order: start the app, log in,
 * navigate, settle, then read the views.
 */
package la.jiangzhi.jz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import account.UserInfoManager;
import la.jiangzhi.jz.crypto.Base64Codec;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.data.entity.UserEntity;
import la.jiangzhi.jz.loader.ApiRequests;
import la.jiangzhi.jz.loader.LoadCallback;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.protocol.feed.FeedPublishRequest;
import la.jiangzhi.jz.ui.MainActivity;
import la.jiangzhi.jz.ui.feed.adapter.FeedAdapter;
import la.jiangzhi.jz.ui.StartScreenTest;
import la.jiangzhi.jz.ui.official.search.SearchActivity;
import la.jiangzhi.jz.ui.official.search.SearchQuestionListActivity;
import la.jiangzhi.jz.ui.official.search.SearchTopicListActivity;
import la.jiangzhi.jz.ui.official.search.SearchUserListActivity;
import la.jiangzhi.jz.ui.social.FollowActions;
import la.jiangzhi.jz.ui.user.LoginActivity;
import la.jiangzhi.jz.ui.user.UserNavigator;
import la.jiangzhi.jz.ui.user.info.FansUserListActivity;
import la.jiangzhi.jz.ui.user.info.FollowUserListActivity;
import la.jiangzhi.jz.ui.user.info.UserInfoActivity;
import la.jiangzhi.jz.ui.user.info.UserTopicListActivity;
import la.jiangzhi.jz.ui.user.info.feed.UserAFeedListActivity;
import la.jiangzhi.jz.ui.user.info.feed.UserNDFeedListActivity;
import la.jiangzhi.jz.ui.user.info.feed.UserQFeedListActivity;
import standin.server.StandInServer;

/**
 * Jobs 21 and 24-27 (jobs.md part 2): search, profiles with the daily sign-in and the avatar,
 * follows, the following and fan lists, a user's topics and posts. Seed users of the stand-in:
 * 100001 酱汁小编 (13800000000) and 100002 小明 (13800000001).
 */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest extends StandInFixture {

    static final String EDITOR_PHONE = "13800000000";
    static final String XIAOMING_PHONE = "13800000001";
    /**
     * User ids of the two seed phone numbers above; profile and list intents carry them
     * Base64-encoded through Base64Codec.
     */
    static final long EDITOR = 100001;
    static final long XIAOMING = 100002;

    /**
     * Runs after every test, but only acts when a test has set the seed property, as
     * seedElevenOfEach does.
     */
    @After
    public void seedBack() {
        if (System.getProperty(StandInServer.SEED_PROPERTY) != null) {
            System.clearProperty(StandInServer.SEED_PROPERTY);
            // The property is cleared before the reset, so the server reloads without the custom
            // seed file; in the other order, the reset would read the eleven-of-each seed again.
            StandInServer.reset();
        }
    }

    // ---- helpers ----------------------------------------------------------------------------

    static void settle(long millis) throws InterruptedException {
        // Delegates to StartScreenTest.settle, so every test here lets queued and background work
        // run in the same way for the given time.
        StartScreenTest.settle(millis);
    }

    /** Logs in with a seed phone number through the login screen. */
    static void login(String phone) throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // logInOn types into them.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logInOn(login, phone);
    }

    /**
     * Types the phone and the shared seed password into a login screen the caller already built,
     * then taps the button. The guest-follow test relies on this split, because it must finish the
     * login activity that the app itself started for result.
     */
    static void logInOn(LoginActivity login, String phone) throws Exception {
        ((EditText) login.findViewById(R.id.login_input_tel_number)).setText(phone);
        ((EditText) login.findViewById(R.id.login_input_password)).setText("123456");
        login.findViewById(R.id.login_button).performClick();
        // Waits at most 100 rounds of 100 ms, about ten seconds, for the login screen to finish
        // itself, which it does on a successful login.
        for (int i = 0; i < 100 && !login.isFinishing(); i++) {
            settle(100);
        }
        // Reaching this with the screen still open means the login timed out or was refused.
        assertTrue("logged in", login.isFinishing());
        // After login the account must carry user type 4, the same value the seed JSON writes as
        // uiUserType.
        assertEquals(4, AccountJobsTest.account().getUserType());
        // Extra time for the work that follows a login to finish before the caller reads any
        // screen.
        settle(500);
    }

    static MainActivity startLoggedIn(String phone) throws Exception {
        // The main screen is started first so that tests can navigate from it; the login then runs
        // on its own activity and leaves main in place.
        MainActivity main = StartScreenTest.startApp();
        login(phone);
        return main;
    }

    static Intent nextIntent(Activity from, Class<?> type) {
        // Each call takes the next started intent off the shadow's queue, so a second call for the
        // same start finds none and fails on the null check.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen is started", intent);
        // Compares class names, so the helper fails on the first screen of the wrong type rather
        // than later on a cast.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Two seconds lets the first page from the server reach the adapter before the caller
        // counts rows.
        settle(2000);
        return activity;
    }

    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        return open(type, nextIntent(from, type));
    }

    static Intent searchIntent(Class<?> type, String keyword) {
        // "keyword" is the extra that SearchActivity puts on its "more" intent, as the first
        // search test asserts, so the result screens can be opened directly.
        return new Intent(App.getApp(), type).putExtra("keyword", keyword);
    }

    static void type(Activity activity, String text) throws Exception {
        ((EditText) activity.findViewById(R.id.search_input)).setText(text);
        // No button is pressed; the search depends on the screen reacting to the text change
        // within the 1.5 s wait.
        settle(1500);
    }

    /** The texts of every row the list's adapter holds, as the rows draw them. */
    static String rows(AdapterView<?> list) {
        // Each row is built fresh through getView with a null convertView. The text therefore
        // follows the adapter's data, including rows scrolled out of sight, and not only what is
        // on screen.
        StringBuilder texts = new StringBuilder();
        Adapter adapter = list.getAdapter();
        // A list with no adapter yet gives an empty string instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            collect(adapter.getView(i, null, list), texts);
        }
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        // Views that are GONE or INVISIBLE are skipped together with their whole subtree, so
        // hidden labels never show up in the collected text.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Each text is prefixed with " | "; for example, a row with a label "A" and a nested
            // group holding "B" adds " | A | B".
            texts.append(" | ").append(((TextView) view).getText());
        }
        // A nested list is read through its adapter, like the outer one, instead of through its
        // laid-out children, which may not exist yet.
        if (view instanceof AdapterView) {
            texts.append(rows((AdapterView<?>) view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps the view with this id in the list row at this position. */
    static void tapInRow(ListView list, int position, int id) throws Exception {
        // The row is drawn fresh, so the tap hits listeners that the adapter bound to that
        // detached view. Callers see the outcome by drawing the row again, not by reading this
        // view.
        list.getAdapter().getView(position, null, list).findViewById(id).performClick();
        settle(1500);
    }

    static UserEntity user(long id, String name) {
        // Only the id and the avatar field are set; the second argument is stored with setAvatar,
        // and this is all that UserNavigator.openUserInfo gets in these tests.
        UserEntity user = new UserEntity();
        user.setId(id);
        user.setAvatar(name);
        return user;
    }

    /** The Me tab (tab 3) of the main screen. */
    static View meTab(MainActivity main) throws Exception {
        ((ViewGroup) main.findViewById(R.id.fw_navbar)).getChildAt(3).performClick();
        // The tap on the fourth navbar child (index 3) selects the tab; after the wait, the
        // fragment is found by the tag the main screen uses for that position.
        settle(2000);
        Fragment me = main.getSupportFragmentManager().findFragmentByTag("main:tab:3");
        return me.getView();
    }

    static String string(int id) {
        return App.getApp().getString(id);
    }

    /** Posts a feed through the command service as the editor screens do. */
    static void post(int type, String topic, String text) throws Exception {
        // Builds the same request the editor screens send and pushes it through FeedJobsTest.send
        // with CMD_POST_FEED. picUrls is set to an empty array, not left unset.
        FeedPublishRequest request = new FeedPublishRequest();
        request.type = type;
        request.topicName = topic;
        request.text = text;
        request.picUrls = new String[0];
        // A result of 0 is taken as the server accepting the post.
        assertEquals(0L, FeedJobsTest.send(Command.CMD_POST_FEED, request));
    }

    // ---- job 21: search ---------------------------------------------------------------------

    @Test
    public void searchFromTheOfficialTabFindsTopicsQuestionsAndUsersAndFollowsOne() throws Exception {
        // Logs in as the editor, switches to navbar tab 1, and opens search from that tab's right
        // title button.
        MainActivity main = startLoggedIn(EDITOR_PHONE);
        ((ViewGroup) main.findViewById(R.id.fw_navbar)).getChildAt(1).performClick();
        settle(300);
        main.findViewById(R.id.title_btn_right).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        ListView results = (ListView) search.findViewById(R.id.search_result_list);

        // This keyword matches a seed topic and a seed question, and results come grouped under a
        // topic group header.
        type(search, "考研");
        String found = rows(results);
        assertTrue(found, found.contains(string(R.string.search_group_topic)));
        assertTrue(found, found.contains("考研"));
        assertTrue(found, found.contains("考研数学应该从哪一本书开始复习？"));

        type(search, "小明");
        found = rows(results);
        assertTrue(found, found.contains(string(R.string.search_group_user)) && found.contains("小明"));
        // Row 0 holds the user group with its "more" link, which starts the full user list for
        // result and passes the typed keyword along.
        tapInRow(results, 0, R.id.tv_more);
        Intent more = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals("小明", more.getStringExtra("keyword"));
        SearchUserListActivity users = open(SearchUserListActivity.class, more);
        ListView list = (ListView) users.findViewById(R.id.listview);
        // In the full list, row 0 is a header, so the first matching user sits at row 1.
        assertEquals(string(R.string.user_op_follow), AccountJobsTest.text(list.getAdapter().getView(1, null, list), R.id.btn_follow));

        // Following flips that row's button label from follow to unfollow once the server answers.
        tapInRow(list, 1, R.id.btn_follow);
        assertEquals(string(R.string.user_op_unfollow), AccountJobsTest.text(list.getAdapter().getView(1, null, list), R.id.btn_follow));
        // A tap on the same row opens the profile, passing the user id Base64-encoded as "uin" and
        // the nickname as "name".
        shadowOf(list).performItemClick(1);
        Intent profile = nextIntent(users, UserInfoActivity.class);
        assertEquals(Base64Codec.encode(String.valueOf(XIAOMING)), profile.getStringExtra("uin"));
        assertEquals("小明", profile.getStringExtra("name"));
        UserInfoActivity info = open(UserInfoActivity.class, profile);
        assertEquals(string(R.string.user_unfollow), AccountJobsTest.text(info.getWindow().getDecorView(), R.id.user_info_add_follow));
        // The profile shows one fan, which is the follow made a moment ago.
        assertEquals("1", AccountJobsTest.text(info.getWindow().getDecorView(), R.id.user_info_fans));
    }

    /** Writes a seed with eleven users, topics and questions, so each "more" list has two pages. */
    static void seedElevenOfEach() throws Exception {
        // Three JSON array bodies are built in step, one entry each per index, so user n, topic n
        // and question n refer to each other by the same suffix.
        StringBuilder users = new StringBuilder();
        StringBuilder topics = new StringBuilder();
        StringBuilder questions = new StringBuilder();
        for (int i = 1; i <= 11; i++) {
            // The two-digit suffix, such as i = 7 giving "07", keeps every name distinct and makes
            // index 11 the last entry.
            String n = String.format("%02d", i);
            // No comma goes before the first element, so each array is valid JSON.
            String sep = i > 1 ? "," : "";
            users.append(sep).append("{\"uiUserType\":4,\"sOpenId\":\"139000000").append(n)
                    .append("\",\"sPassword\":\"\",\"sNickName\":\"同学").append(n).append("\",\"iSex\":1}");
            topics.append(sep).append("{\"sTopicName\":\"话题").append(n).append("\",\"iCategory\":1,\"sCreator\":\"同学")
                    .append(n).append("\"}");
            questions.append(sep).append("{\"sTopicName\":\"话题").append(n).append("\",\"sAuthor\":\"同学").append(n)
                    .append("\",\"sText\":\"问题").append(n).append("怎么办？\",\"answers\":[]}");
        }
        File seed = File.createTempFile("userjobs-seed", ".json");
        seed.deleteOnExit();
        // UTF-8 is written explicitly because the names are Chinese and the platform's default
        // charset could differ.
        Writer out = new OutputStreamWriter(new FileOutputStream(seed), StandardCharsets.UTF_8);
        out.write("{\"users\":[" + users + "],\"topics\":[" + topics + "],\"questions\":[" + questions + "]}");
        // The file is closed before the property is set and the server reset, so the reset reads
        // the complete file.
        out.close();
        // The property must be set before reset, which then loads this file; seedBack later clears
        // the property and resets again.
        System.setProperty(StandInServer.SEED_PROPERTY, seed.getPath());
        StandInServer.reset();
    }

    /** Scrolls to the end of the list, which asks for the next page while more pages exist. */
    static void scrollToEnd(ListView list) throws Exception {
        // Scrolls half a list height at a time, at most 20 times, until the last adapter position
        // is visible. Reaching the end makes the list request the next page, and the two-second
        // wait lets that page arrive.
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getAdapter().getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        settle(2000);
    }

    @Test
    public void eachMoreListOfTheSearchPagesUntilThereIsNoMore() throws Exception {
        // Eleven items mean one full page of ten plus one item left over for a second page. No
        // login is needed, because search lists are read as a guest.
        seedElevenOfEach();
        StartScreenTest.startApp();

        SearchUserListActivity users = open(SearchUserListActivity.class, searchIntent(SearchUserListActivity.class, "同学"));
        ListView list = (ListView) users.findViewById(R.id.listview);
        // Of the eleven rows, one is the header and ten are the first page; the loading footer
        // adds one more while more pages exist.
        assertEquals("a header and the first ten", 11, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("the loading footer", 1, list.getFooterViewsCount());
        scrollToEnd(list);
        // After paging: one header plus eleven users makes 12. The footer is removed because the
        // server reports no more pages.
        assertEquals(12, list.getAdapter().getCount());
        assertEquals(0, list.getFooterViewsCount());
        assertTrue(rows(list).contains("同学11"));

        SearchTopicListActivity topics = open(SearchTopicListActivity.class, searchIntent(SearchTopicListActivity.class, "话题"));
        list = (ListView) topics.findViewById(R.id.listview);
        // Topic and question lists follow the same arithmetic: 11 rows before paging and 12 after,
        // with the footer gone.
        assertEquals(11, list.getAdapter().getCount() - list.getFooterViewsCount());
        scrollToEnd(list);
        assertEquals(12, list.getAdapter().getCount());
        assertEquals(0, list.getFooterViewsCount());

        SearchQuestionListActivity questions = open(SearchQuestionListActivity.class,
                searchIntent(SearchQuestionListActivity.class, "问题"));
        list = (ListView) questions.findViewById(R.id.question_list);
        assertEquals(11, list.getAdapter().getCount() - list.getFooterViewsCount());
        scrollToEnd(list);
        assertEquals(12, list.getAdapter().getCount());
        assertEquals(0, list.getFooterViewsCount());
        // The first seeded question must still be present after the second page is added, so
        // paging appends rather than replaces.
        assertTrue(rows(list).contains("问题01怎么办？"));
    }

    @Test
    public void anEmptyKeyClearsTheResultsAndAKeyWithoutMatchesSaysSo() throws Exception {
        StartScreenTest.startApp();
        SearchActivity search = open(SearchActivity.class, new Intent(App.getApp(), SearchActivity.class));
        ListView results = (ListView) search.findViewById(R.id.search_result_list);
        TextView empty = (TextView) search.findViewById(R.id.empty_textview);

        // Results must be non-empty first; otherwise the clearing below could not be observed.
        type(search, "美食");
        assertTrue(results.getAdapter().getCount() > 0);
        // A key of only spaces counts as empty: results are cleared, and the prompt text replaces
        // the no-match text.
        type(search, "   ");
        assertEquals(0, results.getAdapter().getCount());
        assertEquals(string(R.string.search_input_empty), empty.getText().toString());

        // A key that matches nothing also leaves zero rows, but it shows the separate no-results
        // message, so the two cases can be told apart.
        type(search, "没有这个词");
        assertEquals(0, results.getAdapter().getCount());
        assertEquals(string(R.string.search_empty_text), empty.getText().toString());
    }

    @Test
    public void aGuestFollowingFromTheSearchIsSentToLoginAndTheFollowGoesOnAfterIt() throws Exception {
        StartScreenTest.startApp();
        assertTrue(AccountJobsTest.account().isGuest());
        SearchUserListActivity users = open(SearchUserListActivity.class, searchIntent(SearchUserListActivity.class, "小明"));
        ListView list = (ListView) users.findViewById(R.id.listview);
        // As a guest, tapping follow does not send a follow; it starts the login screen for result
        // instead.
        tapInRow(list, 1, R.id.btn_follow);

        ShadowActivity.IntentForResult forLogin = shadowOf(users).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), forLogin.intent.getComponent().getClassName());
        // The list screen waits for this request code to resume the pending follow.
        assertEquals(12100, forLogin.requestCode);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, forLogin.intent).setup().get();
        // The login is finished on the very activity the app started, and its success result is
        // then fed back to the list screen as RESULT_OK.
        logInOn(login, EDITOR_PHONE);
        shadowOf(users).receiveResult(forLogin.intent, Activity.RESULT_OK, null);
        settle(1500);
        // The follow went through after the login: the server now lists 小明 as followed.
        SearchUserListActivity again = open(SearchUserListActivity.class, searchIntent(SearchUserListActivity.class, "小明"));
        list = (ListView) again.findViewById(R.id.listview);
        assertEquals(string(R.string.user_op_unfollow), AccountJobsTest.text(list.getAdapter().getView(1, null, list), R.id.btn_follow));
    }

    // ---- job 24: profiles -------------------------------------------------------------------

    @Test
    public void theMeTabShowsMyProfileAndFeedsAndSignsInOnceADay() throws Exception {
        // The seed gives this user the location shown here, two questions and one answer, and both
        // kinds of text appear in the Me tab feed.
        MainActivity main = startLoggedIn(XIAOMING_PHONE);
        View me = meTab(main);
        assertEquals("小明", AccountJobsTest.text(me, R.id.user_nick_name));
        assertEquals("上海", AccountJobsTest.text(me, R.id.user_location));
        assertEquals("2", AccountJobsTest.text(me, R.id.user_info_question_num));
        assertEquals("1", AccountJobsTest.text(me, R.id.user_info_answer_num));
        ListView feeds = (ListView) me.findViewById(R.id.listview);
        String feedTexts = rows(feeds);
        assertTrue(feedTexts, feedTexts.contains("如果一天有三十个小时，你会怎么用多出来的时间？"));
        assertTrue(feedTexts, feedTexts.contains("东门外的那家面馆，十块钱一大碗。"));

        TextView sign = (TextView) me.findViewById(R.id.user_daiy_sign);
        // Before the tap the daily sign-in button is enabled; after the server accepts it, the
        // button shows the signed text and stays disabled for the day.
        assertEquals(string(R.string.daily_sign), sign.getText().toString());
        assertTrue(sign.isEnabled());
        sign.performClick();
        settle(1500);
        assertEquals(string(R.string.daily_signed), sign.getText().toString());
        assertFalse(sign.isEnabled());

        // My own profile from anywhere else: the id in "uin" is mine, so it is shown as mine, and
        // today's sign-in is already done.
        UserNavigator.openUserInfo(main, user(XIAOMING, "小明"));
        UserInfoActivity mine = next(main, UserInfoActivity.class);
        View page = mine.getWindow().getDecorView();
        assertEquals(View.GONE, page.findViewById(R.id.user_info_add_follow).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.title_btn_right).getVisibility());
        TextView signAgain = (TextView) page.findViewById(R.id.user_daiy_sign);
        assertEquals(string(R.string.daily_signed), signAgain.getText().toString());
        assertFalse(signAgain.isEnabled());
    }

    @Test
    public void aPostThatANewPostPushesOntoTheNextPageLeavesTheMeTabOnceDeleted() throws Exception {
        MainActivity main = startLoggedIn(XIAOMING_PHONE);
        // The posts use type 1, the same type as the Me tab feed and the posts list that are
        // checked later.
        post(1, "美食", "第1篇");
        // Rows of the same second share one place in the list, so 第1篇 gets a second of its own.
        settle(1100);
        for (int i = 2; i <= 10; i++) {
            post(1, "美食", "第" + i + "篇");
        }
        // Opening the tab here loads page 1 before the eleventh post exists, so the later second
        // page overlaps the first by one row.
        ListView feeds = (ListView) meTab(main).findViewById(R.id.listview);
        // One more post moves 第1篇 from the end of page 1 to the start of page 2.
        post(1, "美食", "第11篇");
        // Loading page 2 fetches by position, so 第1篇 is returned a second time, which is why its
        // count below is 2.
        scrollToEnd(feeds);
        List<FeedEntity> entities = ((FeedAdapter) FeedJobsTest.rows(feeds)).getEntities();
        List<String> contents = FeedJobsTest.contents(entities);
        assertEquals(2, Collections.frequency(contents, "第1篇"));
        assertTrue(rows(feeds).contains("第1篇"));
        // Event 1 is posted on the app's notify center with that entity to announce its deletion;
        // afterwards, no row with that text may remain.
        App.getApp().getEventNotifyCenter().post(1, entities.get(contents.indexOf("第1篇")));
        settle(500);
        assertFalse(rows(feeds), rows(feeds).contains("第1篇"));
    }

    @Test
    public void aPostThatANewPostPushesOntoTheNextPageOfMyPostsLosesBothItsRowsOnceDeleted() throws Exception {
        MainActivity main = startLoggedIn(XIAOMING_PHONE);
        // Sixteen posts fill the first page of this list, which holds fifteen rows: 第16篇 down to
        // 第2篇 at indices 0 to 14.
        for (int i = 1; i <= 16; i++) {
            post(1, "美食", "第" + i + "篇");
        }
        meTab(main).findViewById(R.id.container_naodong_num).performClick();
        ListView posts = (ListView) next(main, UserNDFeedListActivity.class).findViewById(R.id.listview);
        // One more post moves 第2篇 from the end of page 1 to the start of page 2.
        post(1, "美食", "第17篇");
        scrollToEnd(posts);
        List<String> shown = FeedJobsTest.contents(FeedJobsTest.feeds(posts));
        // Page 1 was loaded before 第17篇, so the list keeps 第16篇 to 第2篇 at 0 to 14, and page 2
        // starts at offset 15 with 第2篇 and 第1篇 at 15 and 16.
        assertEquals(List.of("第2篇", "第2篇", "第1篇"), shown.subList(14, 17));
        // The entity at index 14 is the page 1 copy; deleting it must also remove the duplicate
        // copy at 15.
        App.getApp().getEventNotifyCenter().post(1, FeedJobsTest.feeds(posts).get(14));
        settle(500);
        assertFalse(FeedJobsTest.contents(FeedJobsTest.feeds(posts)).contains("第2篇"));
    }

    @Test
    public void anotherUsersProfileShowsTheirInfoAndFeedsAndFollowsAndUnfollows() throws Exception {
        MainActivity main = startLoggedIn(XIAOMING_PHONE);
        UserNavigator.openUserInfo(main, user(EDITOR, "酱汁小编"));
        UserInfoActivity info = next(main, UserInfoActivity.class);
        View page = info.getWindow().getDecorView();
        assertEquals("酱汁小编", AccountJobsTest.text(page, R.id.title_center_text));
        assertEquals("官方", AccountJobsTest.text(page, R.id.user_honor_name));
        assertEquals("北京", AccountJobsTest.text(page, R.id.user_location));
        // The daily sign-in button is hidden on another user's profile.
        assertEquals(View.GONE, page.findViewById(R.id.user_daiy_sign).getVisibility());
        String feedTexts = rows((ListView) page.findViewById(R.id.listview));
        assertTrue(feedTexts, feedTexts.contains("学校附近有什么好吃又便宜的小店？"));

        TextView follow = (TextView) page.findViewById(R.id.user_info_add_follow);
        assertEquals(string(R.string.user_follow), follow.getText().toString());
        // The fan count starts at 0 and moves to 1 and back with each tap, which shows the page
        // updates its counter after the server answers.
        assertEquals("0", AccountJobsTest.text(page, R.id.user_info_fans));
        follow.performClick();
        settle(1500);
        assertEquals(string(R.string.user_unfollow), follow.getText().toString());
        assertEquals("1", AccountJobsTest.text(page, R.id.user_info_fans));
        // The button is enabled again after each reply, so a second tap can unfollow.
        assertTrue(follow.isEnabled());
        follow.performClick();
        settle(1500);
        assertEquals(string(R.string.user_follow), follow.getText().toString());
        assertEquals("0", AccountJobsTest.text(page, R.id.user_info_fans));
        // A double tap on the title brings the page back to its top.
        ListView list = (ListView) page.findViewById(R.id.listview);
        scrollToEnd(list);
        // This confirms the list really scrolled, so the later return to position 0 shows the
        // double tap had an effect.
        assertTrue(list.getFirstVisiblePosition() > 0);
        page.findViewById(R.id.title_center_text).performClick();
        page.findViewById(R.id.title_center_text).performClick();
        settle(500);
        assertEquals(0, list.getFirstVisiblePosition());
    }

    @Test
    public void aRefusedFollowLeavesTheFollowStateAndFreesTheButton() throws Exception {
        MainActivity main = startLoggedIn(XIAOMING_PHONE);
        // The id is not one of the seed users, so the server refuses the follow.
        UserNavigator.openUserInfo(main, user(999999, "不存在"));
        UserInfoActivity info = next(main, UserInfoActivity.class);
        TextView follow = (TextView) info.findViewById(R.id.user_info_add_follow);
        follow.performClick();
        settle(1500);
        // After the refusal the button is enabled again, its label still offers follow, and the
        // fan count is unchanged.
        assertTrue(follow.isEnabled());
        assertEquals(string(R.string.user_follow), follow.getText().toString());
        assertEquals("0", AccountJobsTest.text(info.getWindow().getDecorView(), R.id.user_info_fans));
    }

    @Test
    public void aNewAvatarIsUploadedToTheServerAndBecomesMyHeadPicture() throws Exception {
        MainActivity main = startLoggedIn(XIAOMING_PHONE);
        meTab(main);
        Fragment me = main.getSupportFragmentManager().findFragmentByTag("main:tab:3");
        File picture = File.createTempFile("avatar", ".png");
        picture.deleteOnExit();
        FileOutputStream out = new FileOutputStream(picture);
        // A real 64×64 PNG is written, so the crop result and the upload carry a decodable image
        // file.
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // A picture picked in the gallery (request 2) goes to the system crop (request 3) first.
        me.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The cropped result points back at the same file, and the upload starts from there.
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Waits at most 50 rounds of 200 ms, about ten seconds, for the success toast that marks
        // the end of the upload and the profile change.
        for (int i = 0; i < 50 && !string(R.string.suc_userinfo_change).equals(AccountJobsTest.toast()); i++) {
            settle(200);
        }
        assertEquals(string(R.string.suc_userinfo_change), AccountJobsTest.toast());

        UserInfoManager info = (UserInfoManager) App.getApp().getAppInterface().getComponent("user_info");
        String url = info.getHeadPicUrl();
        // The new head picture URL must point into the server's image path, and a plain HTTP GET
        // of it must return 200, so the file was really stored.
        assertTrue(url, url.startsWith(StandInServer.baseUrl() + "/images/"));
        HttpURLConnection served = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, served.getResponseCode());
        served.disconnect();

        // A one-element array lets the anonymous callback hand its result back to the test method.
        final String[] saved = new String[1];
        ApiRequests.loadUserInfo(XIAOMING, new LoadCallback<UserEntity>() {
            @Override
            public void onLoadTime(long time) {
            }

            @Override
            public void onLoaded(List<UserEntity> data, boolean hasMore) {
                if (data != null && data.size() > 0) {
                    saved[0] = data.get(0).getHeadPicUrl();
                }
            }
        });
        // Polls for up to about five seconds; url is never null here, so equals is safe to call
        // while saved[0] is still unset.
        for (int i = 0; i < 50 && !url.equals(saved[0]); i++) {
            settle(100);
        }
        assertEquals("the server keeps the new head picture", url, saved[0]);
    }

    // ---- job 25: following and fans ---------------------------------------------------------

    @Test
    public void myFansListFollowsBackAndTheFollowShowsInMyFollowingList() throws Exception {
        MainActivity main = startLoggedIn(XIAOMING_PHONE);
        UserNavigator.openUserInfo(main, user(EDITOR, "酱汁小编"));
        UserInfoActivity editorPage = next(main, UserInfoActivity.class);
        // The second seed user follows the editor first, so the editor has one fan after the next
        // login.
        editorPage.findViewById(R.id.user_info_add_follow).performClick();
        settle(1500);

        // Logging in as the editor replaces the current account, while the main screen and its Me
        // tab stay in place.
        login(EDITOR_PHONE);
        View me = meTab(main);
        assertEquals("1", AccountJobsTest.text(me, R.id.user_info_fans));
        me.findViewById(R.id.container_fans_num).performClick();
        Intent fansIntent = nextIntent(main, FansUserListActivity.class);
        // The fans screen gets the viewed user's id Base64-encoded as "user_id", and shows the
        // title for one's own fans.
        assertEquals(Base64Codec.encode(String.valueOf(EDITOR)), fansIntent.getStringExtra("user_id"));
        FansUserListActivity fans = open(FansUserListActivity.class, fansIntent);
        assertEquals(string(R.string.user_my_fans_title), AccountJobsTest.text(fans.getWindow().getDecorView(), R.id.title_center_text));
        ListView list = (ListView) fans.findViewById(R.id.listview);
        assertTrue(rows(list).contains("小明"));
        // This list has no header row, so the only fan sits at row 0 with a follow button until
        // the editor follows back.
        assertEquals(string(R.string.user_op_follow), AccountJobsTest.text(list.getAdapter().getView(0, null, list), R.id.btn_follow));
        tapInRow(list, 0, R.id.btn_follow);
        assertEquals(string(R.string.user_op_unfollow), AccountJobsTest.text(list.getAdapter().getView(0, null, list), R.id.btn_follow));

        // The same Me tab view, kept from before, opens the following list, which now shows the
        // followed-back user with an unfollow button.
        me.findViewById(R.id.container_ifollow_num).performClick();
        FollowUserListActivity following = next(main, FollowUserListActivity.class);
        ListView followed = (ListView) following.findViewById(R.id.listview);
        assertTrue(rows(followed).contains("小明"));
        assertEquals(string(R.string.user_op_unfollow), AccountJobsTest.text(followed.getAdapter().getView(0, null, followed), R.id.btn_follow));
    }

    // ---- job 26: a user's topics ------------------------------------------------------------

    @Test
    public void aUsersTopicsListShowsTheTopicsTheyCreatedAndFollow() throws Exception {
        MainActivity main = startLoggedIn(XIAOMING_PHONE);
        // Follows topic 1 with no callback, then waits for the server, so the user's own topic
        // list has one followed topic.
        FollowActions.addFollowTopic(1, null);
        settle(1500);
        View me = meTab(main);
        me.findViewById(R.id.container_topic_num).performClick();
        UserTopicListActivity mine = next(main, UserTopicListActivity.class);
        String topics = rows((ListView) mine.findViewById(R.id.listview));
        // This user created no topics, so only the followed group appears, holding 考研.
        assertTrue(topics, topics.contains(string(R.string.user_foloow_topic)) && topics.contains("考研"));
        assertFalse(topics, topics.contains(string(R.string.user_create_topic)));

        UserNavigator.openUserInfo(main, user(EDITOR, "酱汁小编"));
        UserInfoActivity editor = next(main, UserInfoActivity.class);
        editor.findViewById(R.id.container_topic_num).performClick();
        UserTopicListActivity theirs = next(editor, UserTopicListActivity.class);
        topics = rows((ListView) theirs.findViewById(R.id.listview));
        // The editor's list has only the created group, holding the five seed topics checked
        // below, and no followed group.
        assertTrue(topics, topics.contains(string(R.string.user_create_topic)));
        for (String name : new String[] { "考研", "宿舍生活", "美食", "旅行", "如果" }) {
            assertTrue(topics, topics.contains(name));
        }
        assertFalse(topics, topics.contains(string(R.string.user_foloow_topic)));
    }

    // ---- job 27: a user's questions, answers and posts --------------------------------------

    @Test
    public void aUsersQuestionsAnswersAndPostsEachHaveTheirList() throws Exception {
        MainActivity main = startLoggedIn(XIAOMING_PHONE);
        // Adds a type 1 post, so the posts list has content of its own that neither the question
        // list nor the answer list shows.
        post(1, "如果", "如果猫会说话，它第一句会说什么？");
        View me = meTab(main);

        me.findViewById(R.id.container_question_num).performClick();
        Intent intent = nextIntent(main, UserQFeedListActivity.class);
        // Like the fans list, this screen gets the profile's user id Base64-encoded as "user_id".
        assertEquals(Base64Codec.encode(String.valueOf(XIAOMING)), intent.getStringExtra("user_id"));
        String questions = rows((ListView) open(UserQFeedListActivity.class, intent).findViewById(R.id.listview));
        // The question list holds the user's seed questions and leaves out their answer text.
        assertTrue(questions, questions.contains("考研数学应该从哪一本书开始复习？"));
        assertTrue(questions, questions.contains("如果一天有三十个小时，你会怎么用多出来的时间？"));
        assertFalse(questions, questions.contains("东门外的那家面馆，十块钱一大碗。"));

        me.findViewById(R.id.container_answer_num).performClick();
        String answers = rows((ListView) next(main, UserAFeedListActivity.class).findViewById(R.id.listview));
        // The answer list holds only the seed answer, not the questions.
        assertTrue(answers, answers.contains("东门外的那家面馆，十块钱一大碗。"));
        assertFalse(answers, answers.contains("考研数学应该从哪一本书开始复习？"));

        me.findViewById(R.id.container_naodong_num).performClick();
        String posts = rows((ListView) next(main, UserNDFeedListActivity.class).findViewById(R.id.listview));
        // The posts list shows the new post and leaves out the answer.
        assertTrue(posts, posts.contains("如果猫会说话，它第一句会说什么？"));
        assertFalse(posts, posts.contains("东门外的那家面馆，十块钱一大碗。"));
    }
}
