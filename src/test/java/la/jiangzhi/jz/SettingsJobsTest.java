/*
 * Drives the Settings screens through Robolectric against StandInServer, reusing AccountJobsTest's
 * static helpers for opening screens, typing, and waiting for toasts, dialogs and text. Each test
 * runs AccountJobsTest.newProcess before and after, on top of the server reset from
 * StandInFixture. The helpers chain together: loggedInMain starts the app and logs the editor in
 * through Settings, profileEditor opens the profile editor from the Me tab avatar, and edit opens
 * one field's input screen and optionally saves a value. The assertions check both what the
 * screens show and what the server kept, through userInfo, recorded commands or a fetched image.
 */
package la.jiangzhi.jz;

import static la.jiangzhi.jz.AccountJobsTest.EDITOR_NICK;
import static la.jiangzhi.jz.AccountJobsTest.EDITOR_PHONE;
import static la.jiangzhi.jz.AccountJobsTest.account;
import static la.jiangzhi.jz.AccountJobsTest.lastStartedForResult;
import static la.jiangzhi.jz.AccountJobsTest.logInWithPhone;
import static la.jiangzhi.jz.AccountJobsTest.loginScreen;
import static la.jiangzhi.jz.AccountJobsTest.meTab;
import static la.jiangzhi.jz.AccountJobsTest.next;
import static la.jiangzhi.jz.AccountJobsTest.nextController;
import static la.jiangzhi.jz.AccountJobsTest.openSettings;
import static la.jiangzhi.jz.AccountJobsTest.text;
import static la.jiangzhi.jz.AccountJobsTest.toast;
import static la.jiangzhi.jz.AccountJobsTest.type;
import static la.jiangzhi.jz.AccountJobsTest.userInfo;
import static la.jiangzhi.jz.AccountJobsTest.waitFor;
import static la.jiangzhi.jz.AccountJobsTest.waitForDialog;
import static la.jiangzhi.jz.AccountJobsTest.waitForFinish;
import static la.jiangzhi.jz.AccountJobsTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.DatePicker;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import la.jiangzhi.jz.AccountJobsTest.Check;
import la.jiangzhi.jz.AccountJobsTest.Recorder;
import la.jiangzhi.jz.ui.MainActivity;
import la.jiangzhi.jz.ui.StartScreenTest;
import la.jiangzhi.jz.ui.user.LoginActivity;
import la.jiangzhi.jz.ui.user.SettingsAboutUsActivity;
import la.jiangzhi.jz.ui.user.SettingsActivity;
import la.jiangzhi.jz.ui.user.SettingsUserInfoActivity;
import la.jiangzhi.jz.ui.user.SettingsUserInputActivity;
import la.jiangzhi.jz.ui.utils.FeedBackActivity;
import standin.server.StandInServer;

/**
 * Jobs 28-30 of jobs.md part 2, against the server stand-in: the Settings hub (and its version
 * check), editing my profile and password, and sending feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends StandInFixture {

    @Before
    public void newStart() throws Exception {
        AccountJobsTest.newProcess();
    }

    /**
     * Running newProcess again after each test also applies its reset when the last test of the
     * class ends, not only before the next test.
     */
    @After
    public void forgetUpdate() throws Exception {
        AccountJobsTest.newProcess();
    }

    /** The app started, the editor logged in through Settings, back on the Me tab. */
    static MainActivity loggedInMain() throws Exception {
        // While nobody is logged in, the Settings user row leads to LoginActivity; the editor logs
        // in there with the seed password 123456.
        MainActivity main = StartScreenTest.startApp();
        ActivityController<SettingsActivity> settings = openSettings(main);
        settings.get().findViewById(R.id.settings_user).performClick();
        logInWithPhone(nextController(settings.get(), LoginActivity.class), EDITOR_PHONE, "123456");
        // Settings is taken through pause, stop and destroy in lifecycle order, and settle(2000)
        // is called before the Me tab is used.
        settings.pause().stop().destroy();
        StartScreenTest.settle(2000);
        return main;
    }

    /** My profile editor, opened from my own avatar on the Me tab. */
    static ActivityController<SettingsUserInfoActivity> profileEditor(MainActivity main) {
        // The avatar on the Me tab opens the profile editor, and nextController returns the
        // controller for the activity that this click started.
        meTab(main).findViewById(R.id.user_info_picture).performClick();
        return nextController(main, SettingsUserInfoActivity.class);
    }

    /** Opens one field's input screen from the profile editor, types and saves. */
    static SettingsUserInputActivity edit(Activity editor, int row, String value) {
        editor.findViewById(row).performClick();
        SettingsUserInputActivity input = next(editor, SettingsUserInputActivity.class);
        // A null value only opens the input screen; password and area use this because their
        // screens have other fields or no text box to type into.
        if (value != null) {
            type(input, R.id.user_info_input, value);
            // title_btn_right is the save button on the input screens.
            input.findViewById(R.id.title_btn_right).performClick();
        }
        return input;
    }

    /**
     * Polls for up to 10000 ms; comparing text.equals(toast()) keeps a missing toast from
     * throwing.
     */
    static void waitForToast(final String text) throws InterruptedException {
        waitFor("the toast " + text, 10000, new Check() {
            public boolean ok() {
                return text.equals(toast());
            }
        });
    }

    // ---------------------------------------------------------------- job 28

    @Test
    public void settingsEntriesOpenWhatTheyName() throws Exception {
        MainActivity main = StartScreenTest.startApp();
        SettingsActivity settings = openSettings(main).get();

        settings.findViewById(R.id.settings_user).performClick();
        // Logged out, the user row leads to the login screen; at the end of the test, once logged
        // in, the same row leads to the profile editor.
        next(settings, LoginActivity.class);

        settings.findViewById(R.id.settings_about_us).performClick();
        SettingsAboutUsActivity about = next(settings, SettingsAboutUsActivity.class);
        // Only the prefix V2.0.0 is checked, so any suffix after the version still passes.
        assertTrue(text(about.getWindow().getDecorView(), R.id.tv_appVersion).startsWith("V2.0.0"));

        settings.findViewById(R.id.settings_feed_back).performClick();
        next(settings, FeedBackActivity.class);

        settings.findViewById(R.id.settings_check_new_version).performClick();
        // No update has been set on the server, so the answer toast is asserted at once, without
        // waiting.
        assertEquals("已经是最新版本", toast());

        // Clear cache tells the size of the cache folders.
        FileOutputStream out = new FileOutputStream(new File(settings.getCacheDir(), "h8-cache.bin"));
        // Writes 3 MiB of zeros into the cache folder, so clearing has a known file to count and
        // delete.
        out.write(new byte[3 * 1024 * 1024]);
        out.close();
        settings.findViewById(R.id.settings_clear_memery).performClick();
        // The regex needs digits, a dot and exactly two decimals before M, for example 已清除3.00M缓存;
        // the toast text doubles as the failure message.
        assertTrue(toast(), toast().matches("已清除\\d+\\.\\d\\dM缓存"));
        // The file being gone proves that the clear really deleted the cache folders' contents and
        // did not only report a size.
        assertFalse(new File(settings.getCacheDir(), "h8-cache.bin").exists());

        // Logs in on the login screen opened at the top of the test, then reopens Settings so the
        // user row goes to the profile editor.
        logInWithPhone(loginScreen(), EDITOR_PHONE, "123456");
        SettingsActivity again = openSettings(main).get();
        again.findViewById(R.id.settings_user).performClick();
        next(again, SettingsUserInfoActivity.class);
    }

    @Test
    public void checkVersionInSettingsOffersTheUpdateDownload() throws Exception {
        MainActivity main = StartScreenTest.startApp();
        // A new version comes out while the app runs: Settings checks again when it opens.
        String url = StandInServer.baseUrl() + "/download/jiangzhi-2.2.0.apk";
        // Arguments are passed as given: a first value of 1, version 2.2.0, the notes, the apk
        // url, a checksum string and a size of 2 * 1048576 = 2097152 bytes, which the dialog shows
        // as 2.00M.
        StandInServer.setUpdate(1, "2.2.0", "新增了设置页", url, "0123456789abcdef0123456789abcdef", 2 * 1048576);
        final SettingsActivity settings = openSettings(main).get();
        // setUpdate runs after startApp, so the dot can only appear if Settings checks again when
        // it opens; the test waits up to 10 seconds for it.
        waitFor("the new-version dot", 10000, new Check() {
            public boolean ok() {
                return settings.findViewById(R.id.img_newVersion).getVisibility() == View.VISIBLE;
            }
        });

        settings.findViewById(R.id.settings_check_new_version).performClick();
        Dialog dialog = waitForDialog();
        View view = dialog.getWindow().getDecorView();
        // The title joins the app name, the version and the size in megabytes with two decimals:
        // 2097152 / 1048576 gives 2.00M.
        assertEquals("问答社区2.2.0(2.00M)", text(view, R.id.tv_title));
        assertEquals("新增了设置页", text(view, R.id.tv_message));
        // btn_left starts the download, and MainActivity.sDownLoadId must then hold an id of 0 or
        // more.
        view.findViewById(R.id.btn_left).performClick();
        assertTrue(MainActivity.sDownLoadId >= 0);
        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // The shadow DownloadManager keeps the enqueued request, and its URI must be exactly the
        // url given to setUpdate.
        assertEquals(url, shadowOf(shadowOf(dm).getRequest(MainActivity.sDownLoadId)).getUri().toString());
    }

    // ---------------------------------------------------------------- job 29

    @Test
    public void profileFieldsAreSavedToTheServer() throws Exception {
        MainActivity main = loggedInMain();
        ActivityController<SettingsUserInfoActivity> shown = profileEditor(main);
        SettingsUserInfoActivity editor = shown.get();
        View page = editor.getWindow().getDecorView();
        // The editor's seeded profile has nickname EDITOR_NICK and area 北京.
        assertEquals(EDITOR_NICK, text(page, R.id.user_nickname_show));
        assertEquals("北京", text(page, R.id.user_area_show));

        // Nickname: a taken one is refused, a free one saved.
        SettingsUserInputActivity input = edit(editor, R.id.user_nickname_set, "小明");
        // The nickname 小明 is already used in the seed, so the server refuses it with a toast and
        // the input screen stays open for another try.
        waitForToast("该昵称已被使用");
        assertFalse(input.isFinishing());
        type(input, R.id.user_info_input, "新小编");
        input.findViewById(R.id.title_btn_right).performClick();
        waitForFinish(input);
        assertEquals("资料修改成功", toast());
        // Pausing and resuming the editor is how the test makes it show the saved nickname again.
        shown.pause().resume();
        assertEquals("新小编", text(page, R.id.user_nickname_show));

        waitForFinish(edit(editor, R.id.user_school_set, "北京大学"));
        waitForFinish(edit(editor, R.id.user_intro_set, "喜欢提问"));

        // Area from the location fix.
        System.setProperty("jz.location.lat", "22.54");
        System.setProperty("jz.location.lng", "113.93");
        System.setProperty("jz.location.province", "广东省");
        System.setProperty("jz.location.city", "深圳市");
        try {
            final SettingsUserInputActivity area = edit(editor, R.id.user_area_set, null);
            waitFor("the location fix", 5000, new Check() {
                public boolean ok() {
                    return "广东 深圳".equals(text(area.getWindow().getDecorView(), R.id.user_area_location_content));
                }
            });
            area.findViewById(R.id.user_area_location_choose).performClick();
            waitForFinish(area);
        } finally {
            System.clearProperty("jz.location.lat");
            System.clearProperty("jz.location.lng");
            System.clearProperty("jz.location.province");
            System.clearProperty("jz.location.city");
        }

        // Sex and birthday are saved on the editor itself.
        assertEquals(1, userInfo().getSex());
        editor.findViewById(R.id.set_user_info_male).performClick();
        waitFor("the sex", 10000, new Check() {
            public boolean ok() {
                return userInfo().getSex() == 2;
            }
        });
        editor.findViewById(R.id.user_birthday_set).performClick();
        Dialog picker = waitForDialog();
        ((DatePicker) picker.findViewById(R.id.user_birthday_picker)).updateDate(2000, 0, 2);
        picker.findViewById(R.id.user_set_birthday).performClick();
        waitFor("the birthday", 10000, new Check() {
            public boolean ok() {
                // A birthday of 0 means not set, so the wait ends once the saved value reaches
                // userInfo.
                return userInfo().getBirthday() != 0;
            }
        });
        assertEquals("2000年1月2日", text(page, R.id.user_birthday_show));

        // What the server keeps comes back on the Me tab.
        shown.pause().stop().destroy();
        // Clearing the local copy makes the Me tab values below come from the server; tapping tab
        // 0 and then tab 3 reopens the Me tab so it loads again.
        userInfo().clearUserInfo();
        ((android.view.ViewGroup) main.findViewById(R.id.fw_navbar)).getChildAt(0).performClick();
        ((android.view.ViewGroup) main.findViewById(R.id.fw_navbar)).getChildAt(3).performClick();
        View me = meTab(main);
        waitForText(me, R.id.user_nick_name, "新小编");
        assertEquals("广东 深圳", text(me, R.id.user_location));
        assertEquals("北京大学", text(me, R.id.user_school));
        assertEquals("喜欢提问", text(me, R.id.user_intro));
        Calendar birthday = Calendar.getInstance();
        // The birthday is held in milliseconds, and only its year is checked here.
        birthday.setTimeInMillis(userInfo().getBirthday());
        assertEquals(2000, birthday.get(Calendar.YEAR));

        // Saving the picker untouched in a new editor keeps the stored date.
        SettingsUserInfoActivity again = profileEditor(main).get();
        again.findViewById(R.id.user_birthday_set).performClick();
        // The toast is reset first, so the wait below can only end on the toast from this save.
        ShadowToast.reset();
        waitForDialog().findViewById(R.id.user_set_birthday).performClick();
        waitFor("the save", 10000, new Check() {
            public boolean ok() {
                return toast() != null;
            }
        });
        // A save with the picker untouched must still show 2000年1月2日 after going through the same
        // save path.
        assertEquals("2000年1月2日", text(again.getWindow().getDecorView(), R.id.user_birthday_show));
    }

    @Test
    public void avatarIsUploadedToTheServer() throws Exception {
        MainActivity main = loggedInMain();
        SettingsUserInfoActivity editor = profileEditor(main).get();

        editor.findViewById(R.id.set_user_info_picture).performClick();
        // btn_op2 in the latest alert dialog leads to a start-for-result with request code 2; the
        // picked image then leads to a crop request with code 3 and the CROP action.
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.btn_op2).performClick();
        ShadowActivity.IntentForResult pick = lastStartedForResult(editor);
        assertEquals(2, pick.requestCode);

        File picture = new File(System.getProperty("java.io.tmpdir"), "h8-avatar.png");
        // A 200 by 200 red PNG in the temp folder is returned both as the picked image and as the
        // crop result, through the same file Uri.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = lastStartedForResult(editor);
        assertEquals(3, crop.requestCode);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The success toast marks the end of the upload, after which userInfo must hold an icon
        // url under the server's /images/ path.
        waitForToast("资料修改成功");
        String url = userInfo().getIconUrl();
        assertTrue(url, url.startsWith(StandInServer.baseUrl() + "/images/"));
        HttpURLConnection image = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, image.getResponseCode());
        // The served content type must be image/jpeg, although the file written above is a PNG.
        assertEquals("image/jpeg", image.getContentType());
        InputStream in = image.getInputStream();
        // Reading one byte proves the image body is not empty.
        assertTrue(in.read() != -1);
        in.close();
    }

    @Test
    public void passwordChangeChecksTheOldOneAndTheNewOneLogsIn() throws Exception {
        MainActivity main = loggedInMain();
        SettingsUserInfoActivity editor = profileEditor(main).get();
        SettingsUserInputActivity input = edit(editor, R.id.user_password_set, null);
        View save = input.findViewById(R.id.title_btn_right);

        type(input, R.id.user_old_password_input, "111111");
        type(input, R.id.user_new_password_input, "abcdef");
        type(input, R.id.user_repeat_password_input, "abcdeg");
        save.performClick();
        // A repeat that differs from the new password is refused with a toast asserted at once,
        // without waiting.
        assertEquals("两次输入的密码不一致", toast());
        type(input, R.id.user_repeat_password_input, "abcdef");
        save.performClick();
        // The old password 111111 is wrong for the editor's seeded 123456, so the server refuses
        // it and the input screen stays open.
        waitForToast("原密码错误，密码修改失败");
        assertFalse(input.isFinishing());

        type(input, R.id.user_old_password_input, "123456");
        save.performClick();
        waitForFinish(input);
        assertEquals("密码修改成功", toast());

        // Logging in again with abcdef only succeeds if the server stored the new password.
        logInWithPhone(loginScreen(), EDITOR_PHONE, "abcdef");
        assertEquals(4, account().getUserType());
    }

    // ---------------------------------------------------------------- job 30

    @Test
    public void feedbackIsSentUnlessEmpty() throws Exception {
        MainActivity main = StartScreenTest.startApp();
        // The recorder is taken before the feedback screen opens and is later asked for the count
        // and the last body of CMD_FEEDBACK.
        Recorder rec = AccountJobsTest.record();
        SettingsActivity settings = openSettings(main).get();
        settings.findViewById(R.id.settings_feed_back).performClick();
        FeedBackActivity feedback = next(settings, FeedBackActivity.class);

        // With an empty feedback text, saving is refused with a toast and the screen stays open.
        feedback.findViewById(R.id.title_btn_right).performClick();
        assertEquals("反馈内容不能为空", toast());
        assertFalse(feedback.isFinishing());

        type(feedback, R.id.report_input_view, "希望能加上夜间模式");
        type(feedback, R.id.report_input_contact_info, "qq 10001");
        feedback.findViewById(R.id.title_btn_right).performClick();
        // The screen finishes and shows the success toast at once, before the command is seen
        // going out; the wait below then needs exactly one CMD_FEEDBACK within 10 seconds.
        assertTrue(feedback.isFinishing());
        assertEquals("反馈成功，谢谢你的建议", toast());
        final Recorder sentTo = rec;
        waitFor("the feedback to go out", 10000, new Check() {
            public boolean ok() {
                return sentTo.count("CMD_FEEDBACK") == 1;
            }
        });
        // The sent body carries the typed text in sFeedBack and the contact field in sContact.
        JsonObject sent = rec.lastBody("CMD_FEEDBACK");
        assertEquals("希望能加上夜间模式", sent.get("sFeedBack").getAsString());
        assertEquals("qq 10001", sent.get("sContact").getAsString());
    }
}
