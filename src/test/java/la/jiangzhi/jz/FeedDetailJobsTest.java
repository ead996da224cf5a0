package la.jiangzhi.jz;

import static la.jiangzhi.jz.FeedJobsTest.EDITOR;
import static la.jiangzhi.jz.FeedJobsTest.contents;
import static la.jiangzhi.jz.FeedJobsTest.feeds;
import static la.jiangzhi.jz.FeedJobsTest.page;
import static la.jiangzhi.jz.FeedJobsTest.post;
import static la.jiangzhi.jz.FeedJobsTest.pullToRefresh;
import static la.jiangzhi.jz.FeedJobsTest.row;
import static la.jiangzhi.jz.FeedJobsTest.rows;
import static la.jiangzhi.jz.FeedJobsTest.scrollToEnd;
import static la.jiangzhi.jz.UserJobsTest.startLoggedIn;
import static la.jiangzhi.jz.AccountJobsTest.text;
import static la.jiangzhi.jz.FeedJobsTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import la.jiangzhi.jz.data.entity.CommentEntity;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.loader.DataSources;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.protocol.comment.AddCommentRequest;
import la.jiangzhi.jz.ui.MainActivity;
import la.jiangzhi.jz.ui.StartScreenTest;
import la.jiangzhi.jz.ui.comment.CommentInputActivity;
import la.jiangzhi.jz.ui.common.PreviewPicActivity;
import la.jiangzhi.jz.ui.editfeed.EditFeedActivity;
import la.jiangzhi.jz.ui.feed.FeedDetailActivity;
import la.jiangzhi.jz.ui.feed.FeedPicDisplayActivity;
import la.jiangzhi.jz.ui.feed.QFeedDetailActivity;
import la.jiangzhi.jz.ui.piazza.PiazzaHotFragment;
import la.jiangzhi.jz.ui.piazza.PiazzaNewsFragment;
import la.jiangzhi.jz.ui.share.OpItem;
import la.jiangzhi.jz.ui.user.LoginActivity;
import la.jiangzhi.jz.ui.widget.RegionImageView;
import standin.server.StandInServer;

/** Jobs 16-20: question and feed details, comments, likes, the more sheet and the pictures. */
@RunWith(RobolectricTestRunner.class)
public class FeedDetailJobsTest extends StandInFixture {

    /**
     * Robolectric only records started intents and does not launch them, so this takes the most
     * recent one, checks it targets the expected class, and builds that activity from the same
     * intent so its extras arrive; the settle lets its first page load.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen is started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        try {
            StartScreenTest.settle(1500);
        } catch (InterruptedException e) {
            // settle can be interrupted; turning that into an assertion failure spares callers a
            // checked exception.
            throw new AssertionError(e);
        }
        return screen;
    }

    /** Taps item i of a list, below the list's header rows. */
    static void tap(ListView list, int i) {
        // Adapter positions count header views while i counts data rows; with one pull header, i =
        // 3 becomes position 4.
        int position = i + list.getHeaderViewsCount();
        list.performItemClick(row(list, i), position, rows(list).getItemId(i));
    }

    /**
     * Finds the first row whose content equals the text exactly, and fails with all shown contents
     * so a missing seed row is easy to spot.
     */
    static int indexOf(List<FeedEntity> feeds, String content) {
        for (int i = 0; i < feeds.size(); i++) {
            if (content.equals(feeds.get(i).getContent())) return i;
        }
        throw new AssertionError("no row " + content + " in " + contents(feeds));
    }

    // ---- job 16 --------------------------------------------------------------------------------

    @Test
    public void questionOpensWithItsAnswersInPagesAndLeadsToAnAnswerOrTheEditor() throws Exception {
        MainActivity main = startLoggedIn(EDITOR);
        PiazzaNewsFragment news = page(main, PiazzaNewsFragment.class);
        ListView newsList = (ListView) news.getView().findViewById(R.id.listview_news);
        String question = "如果一天有三十个小时，你会怎么用多出来的时间？";
        // The id is read from the shown entity so that answers can be posted under this question;
        // the cast assumes the id fits in an int.
        int qid = (int) feeds(newsList).get(indexOf(feeds(newsList), question)).getId();
        // Eleven answers fill more than one page: the first page holds the question plus ten
        // answers, and the eleventh appears only after scrolling.
        for (int i = 1; i <= 11; i++) {
            post(6, "", "回答" + i, qid);
        }
        // The refresh happens before the tap so the detail opens on the newly seeded data.
        pullToRefresh(news, news.getView());
        tap(newsList, indexOf(feeds(newsList), question));

        QFeedDetailActivity detail = next(main, QFeedDetailActivity.class);
        ListView list = (ListView) detail.findViewById(R.id.listview);
        List<FeedEntity> shown = feeds(list);
        assertEquals(question, shown.get(0).getContent());
        assertEquals(11, shown.size());
        assertEquals("回答1", shown.get(1).getContent());
        // Row 10 is the tenth answer, because the question sits at row 0.
        assertEquals("回答10", text(row(list, 10), R.id.tv_content));
        assertEquals("酱汁小编", text(row(list, 10), R.id.tv_user));
        // The page read from the cache on resume may land last and says "no more"; a pull gets
        // the server's word again.
        pullToRefresh(detail, detail.getWindow().getDecorView());
        // Scrolling to the end asks for the next page, which brings in the eleventh answer at
        // index 11.
        scrollToEnd(list);
        assertEquals("回答11", feeds(list).get(11).getContent());

        // Row 3 is an answer; the started intent carries the flag for entering from a question,
        // the question's id, and the question text with its topic prefix.
        tap(list, 3);
        Intent answer = shadowOf(detail).getNextStartedActivity();
        assertEquals(FeedDetailActivity.class.getName(), answer.getComponent().getClassName());
        assertTrue(answer.getBooleanExtra("enter_from_question", false));
        assertEquals(qid, answer.getIntExtra("parent_id", 0));
        assertEquals("「如果」" + question, answer.getStringExtra("question_text"));

        // The post button sends the same question context to the editor, under different extra
        // keys and with the answer feed type.
        detail.findViewById(R.id.container_post).performClick();
        Intent editor = shadowOf(detail).getNextStartedActivity();
        assertEquals(EditFeedActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(6, editor.getIntExtra("FEED_TYPE", 0));
        assertEquals(qid, editor.getIntExtra("PARENT_ID", 0));
        assertEquals("「如果」" + question, editor.getStringExtra("QUESTION"));
    }

    // ---- job 17 --------------------------------------------------------------------------------

    static void comment(int feedId, String text) throws Exception {
        // Adds a comment straight through the command channel, without the UI; any result other
        // than 0 fails the test.
        AddCommentRequest req = new AddCommentRequest();
        req.feedId = feedId;
        req.content = text;
        assertEquals(0, FeedJobsTest.send(Command.CMD_ADD_COMMENT, req));
    }

    /**
     * Reads comment texts from the adapter instead of the views, so rows that are not laid out
     * still count.
     */
    static List<String> comments(ListView list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < rows(list).getCount(); i++) {
            out.add(((CommentEntity) rows(list).getItem(i)).getContent());
        }
        return out;
    }

    /**
     * The detail screen, the input screen and the comment window all use these view ids, so one
     * helper types into any of them.
     */
    static void type(View root, String text) {
        ((EditText) root.findViewById(R.id.input_comment)).setText(text);
        root.findViewById(R.id.btn_commit).performClick();
    }

    @Test
    public void feedOpensWithItsCommentsInPagesAndTakesNewCommentsFromDetailInputAndWindow() throws Exception {
        MainActivity main = startLoggedIn(EDITOR);
        int id = post(1, "美食", "周末去哪吃", 0);
        // Comments are ordered by their time in seconds: the first one is older than the rest.
        comment(id, "评论1");
        // If both comments had the same seconds value, the first page's order would not be fixed
        // and the check that the first comment comes last could fail.
        Thread.sleep(1100);
        for (int i = 2; i <= 11; i++) {
            comment(id, "评论" + i);
        }
        PiazzaHotFragment hot = page(main, PiazzaHotFragment.class);
        pullToRefresh(hot, hot.getView());
        ListView hotList = (ListView) hot.getView().findViewById(R.id.listview_hots);
        View hotRow = row(hotList, 0);
        // The comment button shows the count as its label: 11 after the seeding.
        assertEquals("11", text(hotRow, R.id.btn_reply));
        tap(hotList, 0);

        FeedDetailActivity detail = next(main, FeedDetailActivity.class);
        ListView list = (ListView) detail.findViewById(R.id.listview);
        // The detail's first page holds ten of the eleven comments; the oldest one arrives with
        // the next page.
        assertEquals(10, comments(list).size());
        assertEquals("酱汁小编", text(list.getAdapter().getView(0, null, list), R.id.tv_user));
        // As on the question screen, the pull makes the server decide again whether more pages
        // exist before the scroll.
        pullToRefresh(detail, detail.getWindow().getDecorView());
        scrollToEnd(list);
        assertEquals(11, comments(list).size());
        assertEquals("评论1", comments(list).get(10));

        type(detail.getWindow().getDecorView(), "我也想去");
        StartScreenTest.settle(1500);
        // On success the box is cleared, the new comment joins the list, and the hot list row's
        // count rises from 11 to 12 without a refresh.
        assertEquals("评论成功", toastText());
        assertEquals("", ((EditText) detail.findViewById(R.id.input_comment)).getText().toString());
        assertTrue(comments(list).contains("我也想去"));
        assertEquals(12, feeds(hotList).get(0).getCommentCount());

        // The list row's comment button opens the input screen.
        row(hotList, 0).findViewById(R.id.btn_reply).performClick();
        CommentInputActivity input = next(main, CommentInputActivity.class);
        type(input.getWindow().getDecorView(), "下次一起");
        StartScreenTest.settle(1500);
        // The input screen closes itself on success, and the count rises to 13.
        assertTrue(input.isFinishing());
        assertEquals("评论成功", toastText());
        assertEquals(13, feeds(hotList).get(0).getCommentCount());

        // "Show all" on the row opens the comment window over the list.
        row(hotList, 0).findViewById(R.id.btn_show_all_replies).performClick();
        StartScreenTest.settle(1500);
        // The comment window is a dialog, not an activity, so it is found as the most recent
        // dialog rather than through an intent.
        Dialog window = ShadowDialog.getLatestDialog();
        assertTrue(window.isShowing());
        ListView windowList = (ListView) window.findViewById(R.id.listview_comments);
        // The window shows the first page of ten, even though thirteen comments exist.
        assertEquals(10, comments(windowList).size());
        type(window.getWindow().getDecorView(), "窗口里的评论");
        StartScreenTest.settle(1500);
        assertEquals("评论成功", toastText());
        assertTrue(comments(windowList).contains("窗口里的评论"));
        assertEquals(14, feeds(hotList).get(0).getCommentCount());
        pullToRefresh(hot, hot.getView());
        // After a refresh, the server's count of 14 matches the count that was updated locally.
        assertEquals("14", text(row(hotList, 0), R.id.btn_reply));
    }

    @Test
    public void guestsAreSentToLogInAndBlankCommentsAreRefused() throws Exception {
        // Starts without logging in, so every write action must send the user to login first.
        MainActivity main = StartScreenTest.startApp();
        PiazzaNewsFragment news = page(main, PiazzaNewsFragment.class);
        ListView newsList = (ListView) news.getView().findViewById(R.id.listview_news);
        tap(newsList, indexOf(feeds(newsList), "学校附近有什么好吃又便宜的小店？"));
        QFeedDetailActivity question = next(main, QFeedDetailActivity.class);
        question.findViewById(R.id.container_post).performClick();
        // A guest's post on the question opens login for a result, while the commit on an answer
        // opens it with a plain start.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(question).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Index 1 is the first answer below the question row.
        tap((ListView) question.findViewById(R.id.listview), 1);
        FeedDetailActivity answer = next(question, FeedDetailActivity.class);
        type(answer.getWindow().getDecorView(), "好吃");
        assertEquals(LoginActivity.class.getName(), shadowOf(answer).getNextStartedActivity().getComponent().getClassName());

        // After login on the same screen, whitespace-only text is refused with a toast, and the
        // commit button stays enabled for another try.
        UserJobsTest.login(EDITOR);
        type(answer.getWindow().getDecorView(), "   ");
        StartScreenTest.settle(1500);
        assertEquals("评论内容不能为空", toastText());
        assertTrue(answer.findViewById(R.id.btn_commit).isEnabled());

        post(1, "美食", "没人评论", 0);
        PiazzaHotFragment hot = page(main, PiazzaHotFragment.class);
        pullToRefresh(hot, hot.getView());
        ListView hotList = (ListView) hot.getView().findViewById(R.id.listview_hots);
        row(hotList, 0).findViewById(R.id.btn_reply).performClick();
        CommentInputActivity input = next(main, CommentInputActivity.class);
        type(input.getWindow().getDecorView(), "");
        StartScreenTest.settle(1500);
        assertEquals("评论内容不能为空", toastText());
        // An empty comment in the input screen is refused too, and the screen stays open.
        assertFalse(input.isFinishing());

        // The refreshes confirm that neither refused comment reached the server: the count stays 0
        // and the comment list is empty.
        pullToRefresh(hot, hot.getView());
        assertEquals(0, feeds(hotList).get(0).getCommentCount());
        pullToRefresh(answer, answer.getWindow().getDecorView());
        assertEquals(List.of(), comments((ListView) answer.findViewById(R.id.listview)));
    }

    @Test
    public void anAnswerInTheStreamOpensUnderItsQuestionWhichOpensOnTap() throws Exception {
        MainActivity main = StartScreenTest.startApp();
        PiazzaNewsFragment news = page(main, PiazzaNewsFragment.class);
        ListView newsList = (ListView) news.getView().findViewById(R.id.listview_news);
        tap(newsList, indexOf(feeds(newsList), "东门外的那家面馆，十块钱一大碗。"));
        FeedDetailActivity answer = next(main, FeedDetailActivity.class);
        TextView question = (TextView) answer.findViewById(R.id.tv_question_text);
        // An answer shows its parent question with the topic prefix, and tapping that text opens
        // the question's detail with the question at row 0.
        assertEquals("「美食」学校附近有什么好吃又便宜的小店？", question.getText().toString());
        question.performClick();
        StartScreenTest.settle(1000);
        QFeedDetailActivity detail = next(answer, QFeedDetailActivity.class);
        assertEquals("学校附近有什么好吃又便宜的小店？", feeds((ListView) detail.findViewById(R.id.listview)).get(0).getContent());
    }

    // ---- job 18 --------------------------------------------------------------------------------

    static boolean shownLiked(TextView like) {
        // The liked state is read from the text colour alone, by comparing it with the praise-on
        // colour resource.
        return like.getCurrentTextColor() == like.getResources().getColor(R.color.feed_praise_num_on_color);
    }

    @Test
    public void likesFromTheListAndTheDetailChangeCountAndStateAndSurviveAReload() throws Exception {
        MainActivity main = startLoggedIn(EDITOR);
        post(1, "旅行", "海边的日落", 0);
        PiazzaHotFragment hot = page(main, PiazzaHotFragment.class);
        pullToRefresh(hot, hot.getView());
        ListView hotList = (ListView) hot.getView().findViewById(R.id.listview_hots);
        View feedRow = row(hotList, 0);
        TextView like = (TextView) feedRow.findViewById(R.id.btn_like);
        assertEquals("0", like.getText().toString());
        assertFalse(shownLiked(like));

        // The count and the colour change at once on click, before the server call settles; the
        // refresh afterwards shows that the server kept the like.
        like.performClick();
        assertEquals("1", like.getText().toString());
        assertTrue(shownLiked(like));
        StartScreenTest.settle(1500);
        pullToRefresh(hot, hot.getView());
        like = (TextView) row(hotList, 0).findViewById(R.id.btn_like);
        assertEquals("1", like.getText().toString());
        assertTrue(shownLiked(like));

        tap(hotList, 0);
        FeedDetailActivity detail = next(main, FeedDetailActivity.class);
        TextView detailLike = (TextView) detail.findViewById(R.id.btn_like);
        assertEquals("1", detailLike.getText().toString());
        assertTrue(shownLiked(detailLike));
        // Tapping again in the detail removes the like and sets the count to 0; the list agrees
        // after a refresh, so the state holds across a reload.
        detailLike.performClick();
        assertEquals("0", detailLike.getText().toString());
        assertFalse(shownLiked(detailLike));
        StartScreenTest.settle(1500);

        pullToRefresh(hot, hot.getView());
        like = (TextView) row(hotList, 0).findViewById(R.id.btn_like);
        assertEquals("0", like.getText().toString());
        assertFalse(shownLiked(like));
    }

    // ---- job 19 --------------------------------------------------------------------------------

    /** Taps the item at index of a HorizontalListView with a finger (down, up, tap confirmed). */
    static void tapItem(ViewGroup list, int index) throws Exception {
        // The horizontal list items are hit with real touch events at the child's centre instead
        // of performItemClick; an up 50 ms after the down forms a tap, and the settle gives the
        // list time to confirm it.
        View child = list.getChildAt(index);
        int[] at = new int[2];
        child.getLocationOnScreen(at);
        float x = at[0] + child.getWidth() / 2f;
        float y = at[1] + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        StartScreenTest.settle(800);
    }

    /** Opens the more sheet of the first hot row and returns its dialog. */
    static Dialog moreSheet(ListView hotList) throws Exception {
        row(hotList, 0).findViewById(R.id.btn_more).performClick();
        StartScreenTest.settle(800);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    /**
     * Collects the op ids in display order, so an equality check also catches reordered entries.
     */
    static List<Integer> ops(Dialog sheet, int listId) {
        List<Integer> names = new ArrayList<Integer>();
        Adapter adapter = ((AdapterView<?>) sheet.findViewById(listId)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((OpItem) adapter.getItem(i)).getOpId());
        }
        return names;
    }

    @Test
    public void moreSheetSharesSavesTheSavePictureCopiesAndDeletesTheOwnFeed() throws Exception {
        MainActivity main = startLoggedIn(EDITOR);
        post(3, "美食", "糖醋排骨", 0, "seed-topic-food.png");
        PiazzaHotFragment hot = page(main, PiazzaHotFragment.class);
        pullToRefresh(hot, hot.getView());
        ListView hotList = (ListView) hot.getView().findViewById(R.id.listview_hots);
        int id = (int) feeds(hotList).get(0).getId();

        Dialog sheet = moreSheet(hotList);
        // Share row: Weibo, Qzone, QQ, WeChat, Moments; ops row: save picture, delete, copy text.
        assertEquals(List.of(3, 1, 2, 4, 5), ops(sheet, R.id.listview_share));
        assertEquals(List.of(100, 102, 104), ops(sheet, R.id.listview_op));

        // Index 2 of the ops row copies the text: the sheet closes and the clipboard holds the
        // content with its topic prefix.
        tapItem((ViewGroup) sheet.findViewById(R.id.listview_op), 2);
        assertFalse(sheet.isShowing());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("「美食」糖醋排骨", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", toastText());

        sheet = moreSheet(hotList);
        // Index 0 saves the picture; the longer settle covers the download, and exactly one
        // non-empty file must appear in the album folder, with the toast naming its path.
        tapItem((ViewGroup) sheet.findViewById(R.id.listview_op), 0);
        StartScreenTest.settle(3000);
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "jiangzhi");
        File[] saved = album.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertEquals("图片已保存到" + saved[0].getAbsolutePath(), toastText());

        // Weibo takes the text and the picture and answers the sharing screen.
        sheet = moreSheet(hotList);
        // A share entry answers through a started activity whose intent carries the response code,
        // which must be 0 here.
        tapItem((ViewGroup) sheet.findViewById(R.id.listview_share), 0);
        StartScreenTest.settle(3000);
        Intent weibo = shadowOf(main).getNextStartedActivity();
        assertNotNull(weibo);
        assertEquals(0, weibo.getIntExtra("_weibo_resp_errcode", -1));
        // WeChat answers through the app's WXEntryActivity.
        sheet = moreSheet(hotList);
        // The fourth share entry's response is routed to the app's own entry activity in its
        // package.
        tapItem((ViewGroup) sheet.findViewById(R.id.listview_share), 3);
        StartScreenTest.settle(3000);
        Intent wechat = shadowOf(main).getNextStartedActivity();
        assertNotNull(wechat);
        assertEquals(main.getPackageName() + ".wxapi.WXEntryActivity", wechat.getComponent().getClassName());

        sheet = moreSheet(hotList);
        // Index 1 of the ops row is delete; it opens a confirmation dialog, and its first action
        // confirms.
        tapItem((ViewGroup) sheet.findViewById(R.id.listview_op), 1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        ListView actions = (ListView) confirm.findViewById(R.id.listview);
        actions.performItemClick(actions.getAdapter().getView(0, null, actions), 0, 0);
        StartScreenTest.settle(2000);
        // The feed leaves the shown list at once, the data source can no longer find it by id, and
        // a refresh does not bring it back.
        assertEquals(0, feeds(hotList).size());
        assertEquals(0, DataSources.feedSourceByIds(new int[] { id }).fetchPage(1, 1).size());
        pullToRefresh(hot, hot.getView());
        assertEquals(0, feeds(hotList).size());
    }

    // ---- job 20 --------------------------------------------------------------------------------

    @Test
    public void feedPicturesOpenFullScreenAndOnePictureOpensInThePreview() throws Exception {
        MainActivity main = startLoggedIn(EDITOR);
        post(3, "旅行", "雪山", 0, "seed-topic-travel.png");
        post(3, "美食", "火锅", 0, "seed-topic-food.png");
        post(1, "美食", "没有图的帖子", 0);
        PiazzaHotFragment hot = page(main, PiazzaHotFragment.class);
        pullToRefresh(hot, hot.getView());
        ListView hotList = (ListView) hot.getView().findViewById(R.id.listview_hots);
        // The hot list shows the newest post first, so the text-only feed leads.
        assertEquals(List.of("没有图的帖子", "火锅", "雪山"), contents(feeds(hotList)));

        // The viewer pages over the list's pictured feeds, starting at the one tapped.
        row(hotList, 2).findViewById(R.id.img_content).performClick();
        FeedPicDisplayActivity viewer = next(main, FeedPicDisplayActivity.class);
        assertEquals(1, viewer.getIntent().getIntExtra("index", -1));
        assertEquals("雪山", ((TextView) viewer.findViewById(R.id.tv_feed_content)).getText().toString());
        assertEquals("「旅行」", ((TextView) viewer.findViewById(R.id.tv_topicname)).getText().toString());
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        RegionImageView picture = null;
        // The pager keeps neighbouring pages as children, so each one is checked; a page counts as
        // loaded when it has a drawable and its placeholder background has been cleared.
        for (int i = 0; i < pager.getChildCount(); i++) {
            RegionImageView page = (RegionImageView) pager.getChildAt(i).findViewById(R.id.img_feed);
            if (page.getDrawable() != null && page.getBackground() == null) picture = page;
        }
        assertNotNull("a picture is shown", picture);

        TextView praise = (TextView) viewer.findViewById(R.id.btn_praise);
        assertEquals("0", praise.getText().toString());
        // Praise in the viewer changes the count at once, and paging to item 0 switches the
        // caption to the other feed; after the settle and refresh, the hot list shows the like on
        // the feed that was praised.
        praise.performClick();
        assertEquals("1", praise.getText().toString());
        pager.setCurrentItem(0);
        assertEquals("火锅", ((TextView) viewer.findViewById(R.id.tv_feed_content)).getText().toString());
        StartScreenTest.settle(1500);
        pullToRefresh(hot, hot.getView());
        assertEquals("1", text(row(hotList, indexOf(feeds(hotList), "雪山")), R.id.btn_like));

        // One picture alone (an avatar, the editor's attachment) opens in the preview.
        Intent intent = new Intent(main, PreviewPicActivity.class);
        intent.putExtra("preview_pic_url", StandInServer.baseUrl() + "/images/seed-topic-food.png");
        PreviewPicActivity preview = Robolectric.buildActivity(PreviewPicActivity.class, intent).setup().get();
        StartScreenTest.settle(2000);
        RegionImageView one = (RegionImageView) preview.findViewById(R.id.img_pic);
        assertNotNull(one.getDrawable());
        // A drawable with no background means the load finished, the same test the viewer check
        // uses.
        assertNull(one.getBackground());
    }

    @Test
    public void onlyTheUsersOwnPostsAndAnswersOfferDelete() throws Exception {
        MainActivity main = startLoggedIn(EDITOR);
        PiazzaNewsFragment news = page(main, PiazzaNewsFragment.class);
        ListView newsList = (ListView) news.getView().findViewById(R.id.listview_news);
        List<FeedEntity> shown = feeds(newsList);
        String[] rowsByEditorOrNot = { "学校附近有什么好吃又便宜的小店？", "先把教材的例题和课后题做一遍，再开始做真题。",
                "东门外的那家面馆，十块钱一大碗。" };
        // Of the three rows, only the middle one is expected to offer delete.
        boolean[] offersDelete = { false, true, false };
        for (int k = 0; k < rowsByEditorOrNot.length; k++) {
            int i = indexOf(shown, rowsByEditorOrNot[k]);
            // The long-click listener is called directly, and position i + 1 skips the list's
            // single header row.
            newsList.getOnItemLongClickListener().onItemLongClick(newsList, row(newsList, i), i + 1, 0);
            StartScreenTest.settle(500);
            Dialog sheet = ShadowDialog.getLatestDialog();
            // 102 is the id of the ops entry at index 1, the one tapped to delete in the
            // more-sheet test; the row text serves as the failure message.
            assertEquals(rowsByEditorOrNot[k], offersDelete[k], ops(sheet, R.id.listview_op).contains(102));
            // Each sheet is dismissed before the next long click, so sheets do not pile up over
            // the screen.
            sheet.dismiss();
        }
    }
}
