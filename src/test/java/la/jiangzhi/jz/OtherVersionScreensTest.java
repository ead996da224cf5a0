/*
 * Opens screens through open, which resolves each one from the manifest. It then drives them
 * against StandInServer and the app's assets under Robolectric, checking titles, row texts,
 * started intents and what the server holds afterwards. Login goes through LoginActivity, while a
 * second account uses MessageJobsTest.Other to seed data or read it back with raw requests. Lists
 * are compared as strings built by rowTexts. Location comes from jz.location.* system properties
 * that a test sets and forgetLocation clears, and the photo picker reads FakeMediaStore registered
 * under the MediaStore authority.
 */
package la.jiangzhi.jz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static la.jiangzhi.jz.ui.StartScreenTest.settle;
import static la.jiangzhi.jz.ui.StartScreenTest.startApp;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import account.UserInfoManager;
import la.jiangzhi.jz.cache.db.PagedDataSource;
import la.jiangzhi.jz.ui.MainActivity;
import la.jiangzhi.jz.ui.editfeed.EditLongFeedActivity;
import la.jiangzhi.jz.ui.feed.FeedDetailLoader;
import la.jiangzhi.jz.ui.history.TopicMRYZActivity;
import la.jiangzhi.jz.ui.message.MessageActivity;
import la.jiangzhi.jz.ui.message.MsgWebActivity;
import la.jiangzhi.jz.ui.official.create.AddInfoForApplyTopicActivity;
import la.jiangzhi.jz.ui.official.create.ApplyNewTopicActivity;
import la.jiangzhi.jz.ui.pick.ImageAlbumActivity;
import la.jiangzhi.jz.ui.pick.PickImageActivity;
import la.jiangzhi.jz.ui.question.QuestionAdapter;
import la.jiangzhi.jz.ui.user.LoginActivity;
import la.jiangzhi.jz.ui.user.UserAgreementActivity;
import la.jiangzhi.jz.ui.user.info.topic.UserTopicTabActivity;
import la.jiangzhi.jz.ui.user.school.ChooseAreaActivity;
import la.jiangzhi.jz.ui.user.school.ChooseSchoolActivity;
import la.jiangzhi.jz.ui.web.CommWebActivity;
import la.jiangzhi.jz.ui.web.TBSWebActivity;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import standin.server.StandInServer;

/**
 * The screens of other versions joined to this one. Nothing in the app opens them, so each is
 * resolved from its manifest entry and started with the extras it reads, and shows what the
 * server stand-in (or the app's own assets) gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest extends StandInFixture {

    /**
     * Both accounts use the seed password, both in logIn and in Other.
     */
    static final String EDITOR = "13800000000";   // 酱汁小编: made the seed topics, wrote answer 2 to question 1
    static final String XIAOMING = "13800000001"; // 小明: asked questions 1 and 5 (如果)

    /**
     * Runs after every test, so location properties set by one test never reach the next.
     */
    @After
    public void forgetLocation() {
        System.clearProperty("jz.location.lat");
        System.clearProperty("jz.location.lng");
        System.clearProperty("jz.location.province");
        System.clearProperty("jz.location.city");
        System.clearProperty("jz.location.district");
    }

    // ---- one test per screen (or per pair that opens each other) ------------------------------

    @Test
    public void richFeedDetailPagesThroughCommentsAndSendsAReply() throws Exception {
        MessageJobsTest.Other editor = new MessageJobsTest.Other(EDITOR);
        // 31 comments, 第1条 to 第31条, one more than the first page of 30, so the detail screen has
        // to load a second page.
        for (int i = 1; i <= 31; i++) editor.call("CMD_ADD_COMMENT", "{\"iFeedId\":2,\"sContent\":\"第" + i + "条\"}");
        // XIAOMING is signed in to the app, so the reply sent below comes from XIAOMING while the
        // editor only seeded comments.
        MainActivity main = logIn(startApp(), XIAOMING);
        new FeedDetailLoader(main, main.getProgressTip()).loadFeed(2);   // puts the feed in DataCenter slot 1
        settle(2000);

        // target_user_id is encoded with PagedDataSource.encodeId before it goes in the extras.
        Intent intent = new Intent().putExtra("question_text", "考研数学应该从哪一本书开始复习？")
                .putExtra("parent_id", 1)
                .putExtra("target_user_id", PagedDataSource.encodeId(editor.userId))
                .putExtra("target_user_name", "酱汁小编");
        // named, not imported: the class is built once the pom stops leaving ui/feed/rich out
        Activity detail = open(Class.forName("la.jiangzhi.jz.ui.feed.rich.WrapFeedDetailActivity").asSubclass(Activity.class), intent);
        settle(1500);
        assertEquals("回答详情", titleOf(detail));
        ListView list = (ListView) detail.findViewById(R.id.listview);
        String rows = rowTexts(list);
        // Rows joined by " | ": the question, the author with the topic, the answer, the comment
        // count, then the first comment's author and text.
        assertTrue(rows, rows.startsWith("考研数学应该从哪一本书开始复习？ | 酱汁小编 「考研」 | 先把教材的例题和课后题做一遍，再开始做真题。 | 评论(31) | 酱汁小编 | 第"));
        // The list wraps its adapter to add headers, so counts are read from the wrapped adapter.
        ListAdapter rowsAdapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(4 + 30, rowsAdapter.getCount());   // four rows of the feed, then the first page of comments

        // scrolling to the end asks for the second page
        shadowOf(list).getOnScrollListener().onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
        settle(1500);
        // After the scroll reports the last item as visible, the second page is in: four feed rows
        // plus all 31 comments.
        assertEquals(4 + 31, rowsAdapter.getCount());

        // the reply input opened for the target user; sending adds the reply
        assertEquals(View.VISIBLE, detail.findViewById(R.id.container_input).getVisibility());
        // The hint names the target user passed in the extras.
        assertEquals("回复酱汁小编：", ((EditText) detail.findViewById(R.id.input_comment)).getHint().toString());
        ((EditText) detail.findViewById(R.id.input_comment)).setText("谢谢推荐");
        detail.findViewById(R.id.btn_commit).performClick();
        settle(1500);
        // FeedJobsTest.toastText reads the latest toast.
        assertEquals("评论成功", FeedJobsTest.toastText());
        assertTrue(rowTexts(list).contains("谢谢推荐"));
        // a plain comment afterwards goes to the answer, no longer to the reply's target
        ((la.jiangzhi.jz.ui.feed.rich.FeedDetailCallback) detail).onReply();
        // The empty hint after onReply shows that the reply target was dropped.
        assertEquals("", ((EditText) detail.findViewById(R.id.input_comment)).getHint().toString());
        // On the server: the 31 seeded comments plus the reply, fetched as one page of 50.
        assertEquals(32, editor.call("CMD_GET_COMMENT_BY_FEED_ID", "{\"iFeedId\":2,\"iPage\":1,\"iPageSize\":50}")
                .getAsJsonArray("stCommentList").size());
    }

    @Test
    public void longAnswerEditorShowsTheQuestionAndPostsTheAnswer() throws Exception {
        logIn(startApp(), EDITOR);
        // Question 5 with its text and topic, and feed type 6, the type MessageJobsTest also sends
        // for an answer.
        Intent intent = new Intent().putExtra(EditLongFeedActivity.INTENT_EXTRA_PARENT_ID, 5)
                .putExtra(EditLongFeedActivity.INTENT_EXTRA_QUESTION, "如果一天有三十个小时，你会怎么用多出来的时间？")
                .putExtra(EditLongFeedActivity.INTENT_EXTRA_TOPIC_NAME, "如果")
                .putExtra(EditLongFeedActivity.INTENT_EXTRA_FEED_TYPE, 6);
        EditLongFeedActivity editor = open(EditLongFeedActivity.class, intent);
        assertEquals("写回答", titleOf(editor));
        assertEquals("如果一天有三十个小时，你会怎么用多出来的时间？", ((TextView) editor.findViewById(R.id.feed_topic)).getText().toString());

        ListView content = (ListView) editor.findViewById(R.id.long_feed_content);
        // Row 0 of the content list is a text block; its EditText is found by type inside the row
        // view.
        View textItem = content.getAdapter().getView(0, null, content);
        findFirst(textItem, EditText.class).setText("多睡六个小时。");
        // The right title button posts the answer.
        editor.findViewById(R.id.title_btn_right).performClick();
        // Up to five seconds for the post to finish and the editor to close.
        for (int i = 0; i < 50 && !editor.isFinishing(); i++) settle(100);
        assertTrue("the editor closes once the answer is posted", editor.isFinishing());
        // Read back through another account: the first answer listed for question 5 must be the
        // typed text.
        JsonObject answers = new MessageJobsTest.Other(XIAOMING).call("CMD_GET_ANSWER_FEEDS_LIST_BY_QID", "{\"iParentFeedId\":5,\"iPage\":1,\"iPageSize\":10}");
        assertEquals("多睡六个小时。", answers.getAsJsonArray("stFeedList").get(0).getAsJsonObject().get("sText").getAsString());
    }

    @Test
    public void albumOpensThePickerAndHandsBackThePickedPhotos() throws Exception {
        // FakeMediaStore is registered for MediaStore.AUTHORITY before any screen queries photos.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        startApp();
        ImageAlbumActivity album = open(ImageAlbumActivity.class,
                new Intent().putExtra(PickImageActivity.KEY_PICK_MODE, PickImageActivity.PICK_MODE_MULTI)
                        .putExtra(PickImageActivity.KEY_PHOTO_NUM, 0));
        // Two album rows, all photos and the camera bucket, each counting the two photos
        // FakeMediaStore returns.
        assertEquals("全部图片（2） | 相机（2） | ", rowTexts((ListView) album.findViewById(R.id.listview)));

        // the album list opens the picker of all photos at once
        Intent pickIntent = shadowOf(album).getNextStartedActivity();
        assertEquals(PickImageActivity.class.getName(), pickIntent.getComponent().getClassName());
        PickImageActivity pick = open(PickImageActivity.class, pickIntent);
        assertEquals("全部图片", titleOf(pick));
        GridView grid = (GridView) pick.findViewById(R.id.gridView);
        // Both photos are in the grid, and position 1 is a.jpg, the second row FakeMediaStore
        // returns.
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        // The counter shows how many photos are picked.
        assertEquals("1", ((TextView) pick.findViewById(R.id.tv_photo_num)).getText().toString());
        pick.findViewById(R.id.container_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());

        // The picker's result is handed to the album by hand through its shadow.
        shadowOf(album).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        // The album passes the picked path on as its own result and closes.
        assertEquals("[/sdcard/DCIM/Camera/a.jpg]",
                shadowOf(album).getResultIntent().getStringArrayListExtra(PickImageActivity.KEY_PICK_RESULT).toString());
    }

    @Test
    public void topicApplicationGoesThroughTheServerAndTakesQuestions() throws Exception {
        startApp();
        ApplyNewTopicActivity apply = open(ApplyNewTopicActivity.class, new Intent());
        ((EditText) apply.findViewById(R.id.apply_input_topic)).setText("摄影");
        ((EditText) apply.findViewById(R.id.apply_input_interpret)).setText("拍照的技巧、器材和后期，分享你拍的好照片，也聊聊镜头背后的故事和想法。");
        apply.findViewById(R.id.apply_submit).performClick();
        settle(1500);
        // The apply screen closes itself and starts the follow-up screen.
        assertTrue(apply.isFinishing());
        Intent next = shadowOf(apply).getNextStartedActivity();
        assertEquals(AddInfoForApplyTopicActivity.class.getName(), next.getComponent().getClassName());

        AddInfoForApplyTopicActivity info = open(AddInfoForApplyTopicActivity.class, next);
        // A newly applied topic starts with 0 questions.
        assertEquals("申请成功！话题「摄影」已有0个问题", ((TextView) info.findViewById(R.id.apply_result)).getText().toString());
        ((EditText) info.findViewById(R.id.apply_input_question)).setText("怎么拍星空");
        info.findViewById(R.id.apply_add_question_out).performClick();
        settle(1500);
        assertEquals("问题添加成功", FeedJobsTest.toastText());
        RecyclerView questions = (RecyclerView) info.findViewById(R.id.new_question_list);
        // The question was typed without "?" but is stored with it, so the screen appends a
        // question mark before adding it.
        assertEquals(0, ((QuestionAdapter) questions.getAdapter()).indexOfQuestion("怎么拍星空?"));
        // The input is cleared after a successful add.
        assertEquals("", ((EditText) info.findViewById(R.id.apply_input_question)).getText().toString());

        // leaving for another app and coming back keeps the added question
        Instrumentation instrumentation = new Instrumentation();
        // Pause and resume run through Instrumentation on the same instance, and the adapter must
        // still hold the question afterwards.
        instrumentation.callActivityOnPause(info);
        instrumentation.callActivityOnResume(info);
        assertEquals(0, ((QuestionAdapter) questions.getAdapter()).indexOfQuestion("怎么拍星空?"));
    }

    @Test
    public void schoolPickerListsTheSchoolsWhereTheUserIsAndSavesThePick() throws Exception {
        // The app's location lookup takes these properties here, and forgetLocation clears them
        // after the test.
        System.setProperty("jz.location.lat", "39.99");
        System.setProperty("jz.location.lng", "116.31");
        System.setProperty("jz.location.province", "北京市");
        System.setProperty("jz.location.city", "北京市");
        System.setProperty("jz.location.district", "海淀区");
        logIn(startApp(), XIAOMING);
        ChooseSchoolActivity school = open(ChooseSchoolActivity.class, new Intent());
        settle(1000);
        ListView list = (ListView) school.findViewById(R.id.listview);
        String rows = rowTexts(list);
        // The header is row 0, then the district's schools: 北京大学 at adapter position 1 and 清华大学 at
        // position 2.
        assertTrue(rows, rows.startsWith("所在地区： | 北京市海淀区 | 选择省份 | 北京大学 | 清华大学 | "));

        // the header's link opens the province level of the area picker
        findText(list.getAdapter().getView(0, null, list), "选择省份").performClick();
        // The link inside the header row starts ChooseAreaActivity at its province level.
        Intent provinces = shadowOf(school).getNextStartedActivity();
        ChooseAreaActivity area = open(ChooseAreaActivity.class, provinces);
        assertEquals("选择省份", titleOf(area));
        assertTrue(areaNames(area).contains("北京市"));

        // picking a school saves it as the user's school
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
        settle(1500);
        // Picking position 2, 清华大学, saves it through the server, which answers with this toast.
        assertEquals("资料修改成功", FeedJobsTest.toastText());
        assertTrue(school.isFinishing());
        UserInfoManager userInfo = (UserInfoManager) App.getApp().getAppInterface().getComponent("user_info");
        assertEquals("清华大学", userInfo.getSchool());
        // The server copy is checked under the SCHOOL key of the user's info.
        assertTrue(new MessageJobsTest.Other(XIAOMING).call("CMD_GET_USER_INFO", "{\"uiUserId\":" + AccountJobsTest.account().getUserId() + "}")
                .toString().contains("{\"sKey\":\"SCHOOL\",\"sInfo\":\"清华大学\"}"));
    }

    @Test
    public void pastTopicsPageLoadsItsStartUrlAndOffersSharing() throws Exception {
        startApp();
        String url = StandInServer.baseUrl() + "/dailystar?topicName=%E5%A6%82%E6%9E%9C&shareUrl=http%3A%2F%2F127.0.0.1%2Fs";
        TopicMRYZActivity history = open(TopicMRYZActivity.class, new Intent().putExtra("start_url", url));
        assertEquals("往期精选", titleOf(history));
        // The first WebView under the decor view is taken, since no id is used to reach it.
        assertEquals(url, shadowOf(findFirst(history.getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadedUrl());
        // The share button shows because the start URL carries a shareUrl query parameter.
        assertEquals(View.VISIBLE, history.findViewById(R.id.title_btn_right).getVisibility());
    }

    @Test
    public void messageScreenShowsTheSystemNoticeOnItsSystemTab() throws Exception {
        startApp();
        // SYS_MSG true opens the screen on its system tab.
        MessageActivity messages = open(MessageActivity.class, new Intent().putExtra(MessageActivity.SYS_MSG, true));
        settle(1500);
        assertEquals("消息", titleOf(messages));
        assertTrue(((android.widget.CheckedTextView) messages.findViewById(R.id.msg_nav_sys)).isChecked());
        ListView sys = null;
        // Fragments are told apart by their position argument; position 1 is the system list, and
        // its root view is the ListView.
        for (Fragment f : messages.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("position") == 1) sys = (ListView) f.getView();
        }
        assertTrue(rowTexts(sys), rowTexts(sys).contains("欢迎来到酱汁！每天都来看看每日之星吧。"));
    }

    @Test
    public void webScreensLoadTheAddressTheyAreGiven() throws Exception {
        startApp();
        String page = StandInServer.baseUrl() + "/dailystar";
        // Each screen gets its own copy of the intent, because open sets the class name on the
        // intent it is given.
        Intent intent = new Intent().putExtra("sys_msg_uri", page).putExtra("sys_msg_name", "每日之星");
        MsgWebActivity msg = open(MsgWebActivity.class, new Intent(intent));
        assertEquals(page, shadowOf(msg.webView).getLastLoadedUrl());
        CommWebActivity comm = open(CommWebActivity.class, new Intent(intent));
        assertEquals(page, shadowOf(comm.webView).getLastLoadedUrl());
        TBSWebActivity tbs = open(TBSWebActivity.class, new Intent(intent));
        // TBSWebActivity draws through the system WebView inside webview_tbs, so that view's
        // shadow holds the loaded URL.
        assertEquals(page, shadowOf(x5Inner(tbs)).getLastLoadedUrl());
    }

    @Test
    public void userAgreementShowsTheBundledTextWhenThePageDoesNotLoad() throws Exception {
        startApp();
        UserAgreementActivity agreement = open(UserAgreementActivity.class,
                new Intent().putExtra("sys_msg_uri", StandInServer.baseUrl() + "/agreement"));
        // x5Inner accepts this activity, so the agreement screen is a TBSWebActivity.
        assertEquals(StandInServer.baseUrl() + "/agreement", shadowOf(x5Inner(agreement)).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));   // the page did not finish within 10 s
        // After the timeout, the bundled agreement HTML is loaded as data, not by URL.
        assertTrue(shadowOf(x5Inner(agreement)).getLastLoadData().data.contains("<h2>用户协议</h2>"));
        assertEquals("同意", ((TextView) agreement.findViewById(R.id.title_btn_right)).getText().toString());
    }

    @Test
    public void userTopicTabsShowTheTopicsTheUserMade() throws Exception {
        startApp();
        // Only the editor's id is needed; its session is not used further.
        long editorId = new MessageJobsTest.Other(EDITOR).userId;
        UserTopicTabActivity tabs = open(UserTopicTabActivity.class,
                new Intent().putExtra("user_id", PagedDataSource.encodeId(editorId))
                        .putExtra("title_res", R.string.user_ta_topic_title));
        assertEquals("TA的话题", titleOf(tabs));
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.topic_nav_bar).getVisibility());
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.viewpager).getVisibility());
        // The followed tab is selected first, so the created tab has to be clicked.
        assertTrue(((android.widget.CheckedTextView) tabs.findViewById(R.id.topic_nav_followed)).isChecked());
        tabs.findViewById(R.id.topic_nav_created).performClick();
        settle(1000);
        String rows = null;
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            // The fragment with the created argument holds the created list, and its root view is
            // the ListView.
            if (f.getArguments().getBoolean("created")) rows = rowTexts((ListView) f.getView());
        }
        // The header row, then the five topics the editor made, in the order the server lists
        // them.
        assertEquals("创建的话题 | 如果 | 旅行 | 美食 | 宿舍生活 | 考研 | ", rows);
    }

    // ---- rules these screens rest on ----------------------------------------------------------

    /** A city without districts skips the district level and hands province and city ids on. */
    @Test
    public void areaPickerHandsTheChosenIdsToTheSchoolList() throws Exception {
        startApp();
        // The school screen is kept as a controller so the area picker's handoff can be delivered
        // to it with newIntent.
        ActivityController<ChooseSchoolActivity> school = Robolectric.buildActivity(ChooseSchoolActivity.class).setup();
        // KEY_TYPE 2 with a province opens the city level, as the 选择城市 title confirms.
        ChooseAreaActivity cities = open(ChooseAreaActivity.class, new Intent()
                .putExtra(ChooseAreaActivity.KEY_TYPE, 2).putExtra(ChooseAreaActivity.KEY_PROVINCE_ID, 440000)
                .putExtra(ChooseAreaActivity.KEY_PROVINCE_NAME, "广东省"));
        assertEquals("选择城市", titleOf(cities));
        tapArea(cities, "东莞市");
        Intent handOff = shadowOf(cities).getNextStartedActivity();
        assertEquals(ChooseSchoolActivity.class.getName(), handOff.getComponent().getClassName());
        assertEquals(440000, handOff.getIntExtra(ChooseAreaActivity.KEY_PROVINCE_ID, -1));
        assertEquals(441900, handOff.getIntExtra(ChooseAreaActivity.KEY_CITY_ID, -1));
        // 0, not the -1 default, shows that the area extra was set even though no district was
        // chosen.
        assertEquals(0, handOff.getIntExtra(ChooseAreaActivity.KEY_AREA_ID, -1));

        // The handoff reaches the school screen that is already open as a new intent, not as a
        // second screen.
        school.newIntent(handOff);
        settle(1000);
        String rows = rowTexts((ListView) school.get().findViewById(R.id.listview));
        // The schools now come from the city handed over.
        assertTrue(rows, rows.startsWith("所在地区： | 广东省东莞市 | 选择省份 | 东莞理工学院 | "));
    }

    /** A name that is already a topic is not applied for again: the screen offers that topic. */
    @Test
    public void applyingForAnExistingTopicShowsThatTopic() throws Exception {
        startApp();
        ApplyNewTopicActivity apply = open(ApplyNewTopicActivity.class, new Intent());
        ((EditText) apply.findViewById(R.id.apply_input_topic)).setText("美食");
        ((EditText) apply.findViewById(R.id.apply_input_interpret)).setText("好吃的、好玩的，学校附近的小店和家里的拿手菜，都可以在这里聊聊分享。");
        apply.findViewById(R.id.apply_submit).performClick();
        settle(1500);
        AddInfoForApplyTopicActivity info = open(AddInfoForApplyTopicActivity.class, shadowOf(apply).getNextStartedActivity());
        // For an existing name the result text changes, the existing topic is shown, and the
        // question input is hidden.
        assertEquals("该话题已经存在", ((TextView) info.findViewById(R.id.apply_result)).getText().toString());
        assertEquals("美食", ((TextView) info.findViewById(R.id.apply_created_topic)).getText().toString());
        assertEquals(View.GONE, info.findViewById(R.id.apply_input_question).getVisibility());
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** Resolves the screen from its manifest entry and starts it with the given extras. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        // The application context supplies the package name, so the intent names its class
        // explicitly.
        Context context = RuntimeEnvironment.getApplication();
        intent.setClassName(context.getPackageName(), screen.getName());
        // resolveActivity returns null when the manifest lacks the activity, and the failure names
        // the class.
        assertNotNull(screen.getName() + " is declared", context.getPackageManager().resolveActivity(intent, 0));
        // setup runs create, start and resume, so views exist on return; one more second lets
        // first loads finish.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle(1000);
        return activity;
    }

    /** Logs in on the app's login screen with the seed password. */
    static MainActivity logIn(MainActivity main, String phone) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_input_tel_number)).setText(phone);
        ((EditText) login.findViewById(R.id.login_input_password)).setText("123456");
        login.findViewById(R.id.login_button).performClick();
        // Waits up to 100 × 100 ms for the login screen to finish itself, then checks that the
        // account's user type is 4.
        for (int i = 0; i < 100 && !login.isFinishing(); i++) settle(100);
        assertTrue("logged in", login.isFinishing() && AccountJobsTest.account().getUserType() == 4);
        // Returns main unchanged so the call can wrap startApp.
        return main;
    }

    /**
     * Every screen here has the shared title bar with title_center_text.
     */
    static String titleOf(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_center_text)).getText().toString();
    }

    /** The texts of the list's rows (headers and adapter rows, not footers), " | " after each. */
    static String rowTexts(ListView list) {
        StringBuilder all = new StringBuilder();
        ListAdapter rows = list.getAdapter();
        // Unlike MessageJobsTest.rowTexts, headers are included and every text, the last too, is
        // followed by " | ", so rows A and B give "A | B | ".
        int end = rows.getCount() - list.getFooterViewsCount();
        for (int i = 0; i < end; i++) texts(rows.getView(i, null, list), all);
        return all.toString();
    }

    static void texts(View view, StringBuilder out) {
        // A hidden view is skipped with its subtree, and empty texts are left out of the joined
        // string.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Depth-first and pre-order: the view itself, then its children in order; returns null when no
     * view of the type exists.
     */
    static <T extends View> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findFirst(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static TextView findText(View view, String text) {
        // Matches the whole text exactly, not a substring.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The system web view the X5 view runs on when the X5 core is not installed. */
    static android.webkit.WebView x5Inner(TBSWebActivity activity) {
        // Null if webview_tbs holds no system WebView.
        return findFirst(activity.findViewById(R.id.webview_tbs), android.webkit.WebView.class);
    }

    static List<String> areaNames(ChooseAreaActivity area) {
        List<String> names = new ArrayList<String>();
        // Each item is cast to AreaEntity; an index in this list is also the row position tapArea
        // clicks.
        for (Object a : area.getData()) names.add(((la.jiangzhi.jz.data.entity.AreaEntity) a).getName());
        return names;
    }

    static void tapArea(ChooseAreaActivity area, String name) {
        int at = areaNames(area).indexOf(name);
        assertTrue(name, at >= 0);
        // StickyListHeadersListView wraps a plain ListView, and clicks go to that inner list at
        // the data index.
        ListView rows = ((StickyListHeadersListView) area.findViewById(R.id.listview)).getWrappedList();
        rows.performItemClick(rows.getAdapter().getView(at, null, rows), at, 0);
    }

    /** The device's pictures: two photos in the camera album, the newest first. */
    public static final class FakeMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection, so a query of any shape gets an answer.
            MatrixCursor cursor = new MatrixCursor(projection);
            // b.jpg comes first, so a.jpg is row 1 in the picker.
            for (String name : new String[] { "b.jpg", "a.jpg" }) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Every requested column other than the bucket id and bucket name gets the
                    // file path.
                    if (projection[i].equals(MediaStore.Images.Media.BUCKET_ID)) row[i] = "1";
                    else if (projection[i].equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)) row[i] = "相机";
                    else row[i] = "/sdcard/DCIM/Camera/" + name;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * Queries are the only operation answered; the methods below return no type, insert
         * nothing and change no rows.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
