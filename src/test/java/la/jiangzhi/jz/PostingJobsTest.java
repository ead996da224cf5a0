/*
 * Drives the app's posting screens end to end under Robolectric against a local server class. Each
 * test starts the main activity, opens a topic page or builds the question and feed editors
 * directly, fills in their text fields and taps send, then reads the lists back to check that the
 * post arrived. Asynchronous work is waited out in two ways: settle sleeps for a fixed time, and
 * waitFor polls until the screen under test is finishing. List contents are checked through
 * rowTexts, which joins the visible text of every non-null adapter row with '|' separators, so the
 * assertions use contains on that joined string.
 */
package la.jiangzhi.jz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.ui.MainActivity;
import la.jiangzhi.jz.ui.StartScreenTest;
import la.jiangzhi.jz.ui.editfeed.EditFeedActivity;
import la.jiangzhi.jz.ui.editfeed.MediaUtils;
import la.jiangzhi.jz.ui.feed.QFeedDetailActivity;
import la.jiangzhi.jz.ui.official.SendQuestionActivity;
import la.jiangzhi.jz.ui.official.word.WordActivity;
import la.jiangzhi.jz.ui.piazza.PiazzaNewsFragment;
import la.jiangzhi.jz.ui.user.LoginActivity;
import la.jiangzhi.jz.ui.web.WebCallBridge;
import standin.server.StandInServer;

/**
 * Jobs 14 and 15 (jobs.md part 2): asking a question in a topic, posting a feed with a picture,
 * answering a question, and the editor's draft. Seed topic 1 is 考研, 5 is 如果; the seed phone
 * user 13800000001 is 小明.
 */
@RunWith(RobolectricTestRunner.class)
public class PostingJobsTest extends StandInFixture {

    // ---- job 14: ask a question -------------------------------------------------------------

    @Test
    public void aQuestionAskedInATopicShowsOnTheTopicPageAndInTheQaStream() throws Exception {
        MainActivity main = StartScreenTest.startApp();
        WordActivity word = openTopic(main, 1);
        // A guest is sent to log in first (code 12000); the question screen opens after it.
        word.findViewById(R.id.container_post).performClick();
        // getNextStartedActivityForResult takes the recorded start off the queue, so the later
        // nextIntent call sees the question screen's start and not this login.
        ShadowActivity.IntentForResult forLogin = shadowOf(word).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), forLogin.intent.getComponent().getClassName());
        assertEquals(12000, forLogin.requestCode);
        // The login runs on a separately built LoginActivity made from the same intent; word
        // learns of it only when the result is delivered on the next line.
        UserJobsTest.logInOn(Robolectric.buildActivity(LoginActivity.class, forLogin.intent).setup().get(),
                FeedJobsTest.XIAOMING);
        // receiveResult finds the pending request by the intent that started it, so the same
        // intent object has to be passed back.
        shadowOf(word).receiveResult(forLogin.intent, Activity.RESULT_OK, null);
        Intent ask = UserJobsTest.nextIntent(word, SendQuestionActivity.class);
        assertEquals(1L, ask.getLongExtra("word_id", 0));
        assertEquals("考研", ask.getStringExtra("word_name"));

        SendQuestionActivity send = Robolectric.buildActivity(SendQuestionActivity.class, ask).setup().get();
        ((EditText) send.findViewById(R.id.edit_question)).setText("复试要准备什么");
        // Gives work started by the text change time to run before the send tap.
        settle(800);
        send.findViewById(R.id.send_question).performClick();
        // The question screen finishes only after a successful post (compare the failed-post
        // test); the settle that follows lets the topic page and the stream refresh.
        waitFor(send);
        settle(1500);

        // A "?" is added to the question; the topic page and the Q&A stream both show it.
        String topicRows = rowTexts((ListView) word.findViewById(R.id.listview));
        // The joined row texts serve as the failure message, so a miss prints everything that was
        // listed.
        assertTrue(topicRows, topicRows.contains("复试要准备什么?"));
        String stream = rowTexts(newsList(main));
        assertTrue(stream, stream.contains("复试要准备什么?"));
    }

    @Test
    public void typingListsTheTopicsSimilarQuestionsAndOneOpensIt() throws Exception {
        startLoggedIn();
        SendQuestionActivity send = askIn(1, "考研");
        EditText input = (EditText) send.findViewById(R.id.edit_question);
        ListView similar = (ListView) send.findViewById(R.id.question_list);

        input.setText("数学");
        settle(1000);
        // The query 数学 is expected to match a seed question of topic 1 as a substring.
        assertTrue(rowTexts(similar), rowTexts(similar).contains("考研数学应该从哪一本书开始复习？"));
        // A question of another topic (如果) is not offered here.
        input.setText("如果");
        settle(1000);
        // An empty string means no non-null row had any visible text, so nothing was offered.
        assertEquals("", rowTexts(similar));

        input.setText("数学");
        settle(1000);
        // firstItem skips null items, so the position given is the first real question;
        // getChildAt(0) is the first laid-out child view.
        similar.performItemClick(similar.getChildAt(0), firstItem(similar), 0);
        settle(1500);
        UserJobsTest.nextIntent(send, QFeedDetailActivity.class);
        // Opening a similar question finishes the question screen instead of stacking on top of
        // it.
        assertTrue(send.isFinishing());
    }

    @Test
    public void anEmptyQuestionIsRefused() throws Exception {
        startLoggedIn();
        SendQuestionActivity send = askIn(1, "考研");
        ((EditText) send.findViewById(R.id.edit_question)).setText("   ");
        send.findViewById(R.id.send_question).performClick();
        settle(1000);
        assertEquals(send.getString(R.string.send_question_empty), AccountJobsTest.toast());
        assertFalse(send.isFinishing());
    }

    // ---- job 15: post a feed or an answer ---------------------------------------------------

    @Test
    public void aFeedWithAPictureIsUploadedAndShowsOnTheTopicPage() throws Exception {
        MainActivity main = startLoggedIn();
        WordActivity word = openTopic(main, 1);
        // The word_nav_all view is selected before posting, and the check after sending searches
        // listview for the new feed.
        word.findViewById(R.id.word_nav_all).performClick();
        settle(1000);
        word.findViewById(R.id.container_post).performClick();
        Intent post = UserJobsTest.nextIntent(word, EditFeedActivity.class);
        assertEquals("考研", post.getStringExtra("TOPIC_NAME"));

        EditFeedActivity edit = Robolectric.buildActivity(EditFeedActivity.class, post).setup().get();
        ((EditText) edit.findViewById(R.id.feed_text)).setText("图书馆的自习室");
        pickPicture(edit);
        edit.findViewById(R.id.title_btn_right).performClick();
        waitFor(edit);
        settle(1500);

        ListView feeds = (ListView) word.findViewById(R.id.listview);
        FeedEntity posted = null;
        // Non-FeedEntity items, including nulls, are skipped; if several rows match, the last one
        // wins.
        for (Object item : items(feeds)) {
            if (item instanceof FeedEntity && "图书馆的自习室".equals(((FeedEntity) item).getContent())) {
                posted = (FeedEntity) item;
            }
        }
        assertNotNull(rowTexts(feeds), posted);
        // The post carries the uploaded picture, served back by the server.
        assertEquals(1, posted.getImages().size());
        String picture = posted.getImages().get(0);
        // The picture URL must sit under the server's /images/ path, and it is then fetched to
        // prove it is actually served.
        assertTrue(picture, picture.startsWith(StandInServer.baseUrl() + "/images/"));
        HttpURLConnection served = (HttpURLConnection) new URL(picture).openConnection();
        assertEquals(200, served.getResponseCode());
        served.disconnect();
    }

    @Test
    public void anAnswerFromTheQaStreamShowsUnderItsQuestion() throws Exception {
        MainActivity main = startLoggedIn();
        ListView stream = newsList(main);
        String question = "如果一天有三十个小时，你会怎么用多出来的时间？";
        View row = rowOf(stream, question);
        // Before answering, the row shows the no-answer label; the assertion at the end checks
        // that this label is gone.
        assertEquals(main.getString(R.string.feed_question_no_anwser),
                ((TextView) row.findViewById(R.id.btn_anwser)).getText().toString());
        row.findViewById(R.id.btn_anwser).performClick();
        Intent answer = UserJobsTest.nextIntent(main, EditFeedActivity.class);
        assertEquals(6, answer.getIntExtra("FEED_TYPE", 0));
        // The question text is prefixed with its topic name in 「」 brackets, here 「如果」.
        assertEquals("「如果」" + question, answer.getStringExtra("QUESTION"));

        EditFeedActivity edit = Robolectric.buildActivity(EditFeedActivity.class, answer).setup().get();
        assertEquals(edit.getString(R.string.edit_feed_anwser), text(edit, R.id.title_center_text));
        assertEquals("「如果」" + question, text(edit, R.id.feed_topic));
        ((EditText) edit.findViewById(R.id.feed_text)).setText("多睡六个小时");
        edit.findViewById(R.id.title_btn_right).performClick();
        waitFor(edit);
        settle(1500);

        // The stream now shows the answer right below its question (the question is the newest).
        String shown = rowTexts(newsList(main));
        int at = shown.indexOf("多睡六个小时");
        // indexOf gives -1 when a text is missing, which fails the comparison. The answer must
        // fall after the question and before the first 「美食」 text, so it sits directly under its
        // own question.
        assertTrue(shown, at > shown.indexOf(question) && at < shown.indexOf("「美食」"));
        assertFalse(shown, shown.contains(main.getString(R.string.feed_question_no_anwser)));
    }

    @Test
    public void sendNeedsTextOrAPictureButAnAnswerNeedsText() throws Exception {
        startLoggedIn();
        // Builds the editor straight from extras, bypassing the topic page.
        EditFeedActivity feed = editor(new Intent().putExtra("TOPIC_NAME", "考研"));
        View send = feed.findViewById(R.id.title_btn_right);
        // No text and no picture leaves send disabled; text of only spaces keeps it disabled.
        assertFalse(send.isEnabled());
        ((EditText) feed.findViewById(R.id.feed_text)).setText("   ");
        assertFalse(send.isEnabled());
        pickPicture(feed);
        assertTrue(send.isEnabled());
        // After a picture is picked, row 3 of the picture sheet turns sending off again.
        picOption(feed, 3);
        assertFalse(send.isEnabled());

        EditFeedActivity answer = editor(new Intent().putExtra("TOPIC_NAME", "如果").putExtra("QUESTION", "「如果」问题")
                .putExtra("FEED_TYPE", 6).putExtra("PARENT_ID", 3));
        send = answer.findViewById(R.id.title_btn_right);
        pickPicture(answer);
        // In an answer editor (QUESTION, FEED_TYPE 6 and PARENT_ID set), a picture alone does not
        // enable send; only text does.
        assertFalse(send.isEnabled());
        ((EditText) answer.findViewById(R.id.feed_text)).setText("回答");
        assertTrue(send.isEnabled());
    }

    @Test
    public void unsentTextIsKeptAsADraftPerQuestionAndGoesOnceSent() throws Exception {
        startLoggedIn();
        Intent inTopic = new Intent().putExtra("TOPIC_NAME", "考研");
        Intent answer = new Intent().putExtra("TOPIC_NAME", "考研").putExtra("QUESTION", "「考研」问题")
                .putExtra("FEED_TYPE", 6).putExtra("PARENT_ID", 1);
        EditFeedActivity first = editor(inTopic);
        ((EditText) first.findViewById(R.id.feed_text)).setText("还没写完的话");
        // Backing out with unsent text is what stores the draft checked below.
        first.onBackPressed();

        // Offered again in the same place, not in an answer's editor.
        EditFeedActivity again = editor(inTopic);
        assertEquals("还没写完的话", text(again, R.id.feed_text));
        // The counter shows the characters left: 200 minus the 6 characters of the draft gives
        // "194/200".
        assertEquals((200 - "还没写完的话".length()) + "/200", text(again, R.id.feed_length));
        assertTrue(again.findViewById(R.id.title_btn_right).isEnabled());
        EditFeedActivity other = editor(answer);
        // An answer editor in the same topic starts empty, so the draft is not keyed by topic name
        // alone.
        assertEquals("", text(other, R.id.feed_text));
        other.onBackPressed();

        again.findViewById(R.id.title_btn_right).performClick();
        waitFor(again);
        // Once sent, the draft is gone, and a fresh editor in the same topic starts empty.
        assertEquals("", text(editor(inTopic), R.id.feed_text));
    }

    @Test
    public void aFailedPostKeepsTheScreenOpenAndCanBeSentAgain() throws Exception {
        startLoggedIn();
        SendQuestionActivity ask = askIn(1, "考研");
        ((EditText) ask.findViewById(R.id.edit_question)).setText("复试要准备什么");
        // Expiring sessions makes the next post fail. The loop polls for the error toast up to 100
        // times at 100 ms each.
        StandInServer.expireSessions();
        ask.findViewById(R.id.send_question).performClick();
        for (int i = 0; i < 100 && !ask.getString(R.string.error_post_feed).equals(AccountJobsTest.toast()); i++) settle(100);
        assertEquals(ask.getString(R.string.error_post_feed), AccountJobsTest.toast());
        assertFalse(ask.isFinishing());
        // The retry is expected to go through and close the screen.
        ask.findViewById(R.id.send_question).performClick();
        waitFor(ask);

        EditFeedActivity feed = editor(new Intent().putExtra("TOPIC_NAME", "考研"));
        ((EditText) feed.findViewById(R.id.feed_text)).setText("图书馆的自习室");
        View send = feed.findViewById(R.id.title_btn_right);
        StandInServer.expireSessions();
        send.performClick();
        // Send is disabled as soon as it is tapped. It comes back only after the failure, with the
        // typed text kept so it can be sent again.
        assertFalse(send.isEnabled());
        for (int i = 0; i < 100 && !send.isEnabled(); i++) settle(100);
        assertFalse(feed.isFinishing());
        assertTrue(send.isEnabled());
        assertEquals("图书馆的自习室", text(feed, R.id.feed_text));
        send.performClick();
        waitFor(feed);
    }

    // ---- helpers ----------------------------------------------------------------------------

    static void settle(long millis) throws InterruptedException {
        // Delegates so that all job tests share one way of letting time pass.
        StartScreenTest.settle(millis);
    }

    /** Starts the app and logs in as the seed phone user 小明. */
    static MainActivity startLoggedIn() throws Exception {
        return UserJobsTest.startLoggedIn(FeedJobsTest.XIAOMING);
    }

    static EditFeedActivity editor(Intent extras) throws InterruptedException {
        // The extras are copied onto an explicit intent, so callers can pass a bare Intent holding
        // only extras.
        Intent intent = new Intent(App.getApp(), EditFeedActivity.class).putExtras(extras);
        EditFeedActivity edit = Robolectric.buildActivity(EditFeedActivity.class, intent).setup().get();
        // Lets work started during setup run before callers read the editor's fields.
        settle(300);
        return edit;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row of the list whose texts hold the given text. */
    static View rowOf(ListView list, String holding) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Null items are skipped, as in rowTexts.
            if (adapter.getItem(i) == null) continue;
            // Passing null as convertView creates a fresh row view each time, so the returned row
            // is not one of the list's children.
            View row = adapter.getView(i, null, list);
            if (texts(row).contains(holding)) return row;
        }
        // Fails with every row's text in the message when no row holds the text.
        throw new AssertionError(holding + " not in " + rowTexts(list));
    }

    static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    static void waitFor(Activity closing) throws InterruptedException {
        // At most 100 polls of 100 ms, about ten seconds, before the assertion below fails.
        for (int i = 0; i < 100 && !closing.isFinishing(); i++) {
            settle(100);
        }
        assertTrue(closing.getClass().getSimpleName() + " closes", closing.isFinishing());
    }

    static WordActivity openTopic(MainActivity main, long topicId) throws Exception {
        assertTrue(WebCallBridge.handleUrl(main, "jz://topic/" + topicId));
        settle(1000);
        WordActivity word = Robolectric.buildActivity(WordActivity.class, UserJobsTest.nextIntent(main, WordActivity.class))
                .setup().get();
        settle(1500);
        return word;
    }

    static SendQuestionActivity askIn(long topicId, String name) throws InterruptedException {
        Intent ask = new Intent(App.getApp(), SendQuestionActivity.class);
        ask.putExtra("word_id", topicId);
        ask.putExtra("word_name", name);
        SendQuestionActivity send = Robolectric.buildActivity(SendQuestionActivity.class, ask).setup().get();
        // Lets the question screen finish its setup work before the caller types.
        settle(500);
        return send;
    }

    /** Taps the editor's picture and picks the given row of its sheet. */
    static void picOption(EditFeedActivity edit, int position) throws Exception {
        edit.findViewById(R.id.feed_pic).performClick();
        settle(300);
        // The sheet is taken as the most recently shown dialog, so nothing else may open a dialog
        // between the tap and this read.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView actions = (ListView) sheet.findViewById(R.id.listview);
        // performItemClick is given a null view; only the position picks the action.
        actions.performItemClick(null, position, 0);
    }

    /** Picks a picture in the gallery through the editor's picture menu. */
    static void pickPicture(EditFeedActivity edit) throws Exception {
        picOption(edit, 1);
        // Row 1 of the sheet is expected to start an ACTION_PICK for a result.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File dir = new File(System.getProperty("java.io.tmpdir"), "jzpics");
        dir.mkdirs();
        // System.nanoTime makes each file name unique, so repeated picks in one run do not
        // overwrite each other.
        File picture = new File(dir, "Pick" + System.nanoTime() + ".png");
        picture.deleteOnExit();
        FileOutputStream out = new FileOutputStream(picture);
        // Writes a real 64x48 PNG so there is actual image data behind the picked Uri.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        assertEquals(picture.getPath(), MediaUtils.getPathFromUri(edit, Uri.fromFile(picture)));
        // The result is matched to the pending request by the pick intent and carries the file Uri
        // as its data.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    static PiazzaNewsFragment newsFragmentOf(FragmentManager fm) {
        // Depth-first search through each fragment's child fragment manager; null entries fall
        // through both checks.
        for (Fragment f : fm.getFragments()) {
            if (f instanceof PiazzaNewsFragment) return (PiazzaNewsFragment) f;
            if (f != null && f.getChildFragmentManager().getFragments() != null) {
                PiazzaNewsFragment inner = newsFragmentOf(f.getChildFragmentManager());
                if (inner != null) return inner;
            }
        }
        // null when no PiazzaNewsFragment exists at any depth; newsList turns that into a failed
        // assertion.
        return null;
    }

    static ListView newsList(MainActivity main) {
        PiazzaNewsFragment news = newsFragmentOf(main.getSupportFragmentManager());
        assertNotNull("the Q&A stream is there", news);
        // Reads the list from the fragment's view, so the fragment must already have created it.
        return (ListView) news.getView().findViewById(R.id.listview_news);
    }

    static List<Object> items(ListView list) {
        List<Object> items = new ArrayList<Object>();
        Adapter adapter = list.getAdapter();
        // An adapter that is not set yet yields an empty list instead of an exception.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    static int firstItem(ListView list) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) return i;
        }
        // -1 when the adapter is empty or holds only nulls.
        return -1;
    }

    static String rowTexts(ListView list) {
        StringBuilder texts = new StringBuilder();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Null items are skipped and never inflated, so they add no text.
            if (adapter.getItem(i) == null) continue;
            collect(adapter.getView(i, null, list), texts);
        }
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        // Views that are invisible or gone are skipped together with their children, so hidden
        // labels never reach the joined text.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            // Each text is followed by '|'; a row with the texts "a" and "b" adds "a|b|".
            texts.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
