/*
 * Drives the account flows through real screens under Robolectric, with the app talking to
 * StandInServer. Each test builds activities, types into their fields and clicks, then builds the
 * next screen from the intent the previous one started. waitFor polls a condition while
 * StartScreenTest.settle lets background work and the main looper run. Recorder is spliced into
 * CommandService to see the packets sent, and newProcess clears static update state before and
 * after each test so that no test inherits another's download id or update answer.
 */
package la.jiangzhi.jz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import account.AccountManager;
import account.CommandService;
import account.LoginService;
import account.UserInfoManager;
import la.jiangzhi.jz.crypto.CryptoUtils;
import la.jiangzhi.jz.crypto.Md5Utils;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.net.Translator;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.protocol.share.ShareRequest;
import la.jiangzhi.jz.protocol.share.ShareResponse;
import la.jiangzhi.jz.ui.MainActivity;
import la.jiangzhi.jz.ui.SplashActivity;
import la.jiangzhi.jz.ui.StartScreenTest;
import la.jiangzhi.jz.ui.user.FindPasswordActivity;
import la.jiangzhi.jz.ui.user.LoginActivity;
import la.jiangzhi.jz.ui.user.RegistActivity;
import la.jiangzhi.jz.ui.user.RegistOthersActivity;
import la.jiangzhi.jz.ui.user.SettingsActivity;
import la.jiangzhi.jz.ui.user.SettingsAgreeActivity;
import la.jiangzhi.jz.ui.utils.CacheUtils;
import la.jiangzhi.jz.ui.utils.UpdateInfo;
import la.jiangzhi.jz.util.ImageFileUtils;
import standin.server.StandInServer;

/**
 * Jobs 1-7 of jobs.md part 2, against the server stand-in: the silent session (again after a
 * network change and on 10001), the update check and install, logging in with a phone, QQ or
 * Weibo, registering, resetting a forgotten password and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends StandInFixture {

    /**
     * A phone account the server accepts with the password 123456. After login its nickname
     * EDITOR_NICK shows on the Me tab and in Settings, and the Weibo test offers it as a nickname
     * already taken.
     */
    static final String EDITOR_PHONE = "13800000000";
    static final String EDITOR_NICK = "酱汁小编";

    @Before
    public void newStart() throws Exception {
        newProcess();
    }

    @After
    public void forgetUpdate() throws Exception {
        newProcess();
    }

    /** The update answer and download id live as long as the process; each test is a new start. */
    static void newProcess() throws Exception {
        // downloadId is a private static field, so it is reached by reflection and set with a null
        // target. If the field is renamed, getDeclaredField throws and every test fails in its
        // setup.
        Field id = CacheUtils.class.getDeclaredField("downloadId");
        id.setAccessible(true);
        id.setLong(null, 0L);
        Field info = UpdateInfo.class.getDeclaredField("instance");
        info.setAccessible(true);
        // Nulling the static instance puts UpdateInfo back in the state it has in a fresh process.
        info.set(null, null);
    }

    // ---------------------------------------------------------------- helpers

    static AccountManager account() {
        // Components are looked up by name on the app interface; if the name is registered for
        // another type, the cast fails.
        return (AccountManager) App.getApp().getAppInterface().getComponent("account");
    }

    static UserInfoManager userInfo() {
        return (UserInfoManager) App.getApp().getAppInterface().getComponent("user_info");
    }

    /** The text of the latest toast (the app's ToastTip shows its own view). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Gives null before any toast. A toast from an earlier step stays the latest until a new
        // one shows, which is why the waits below compare the text rather than just wait for a
        // toast.
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    interface Check {
        boolean ok();
    }

    /**
     * The check runs before any settling, so a condition that is already true returns at once.
     * Otherwise each failed check is followed by a deadline test and settle(100). Once the
     * wall-clock deadline has passed, the test fails with "waited for" and the description.
     */
    static void waitFor(String what, long millis, Check check) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!check.ok()) {
            assertTrue("waited for " + what, System.currentTimeMillis() < end);
            StartScreenTest.settle(100);
        }
    }

    static void waitForText(final View root, final int id, final String expected) throws InterruptedException {
        waitFor("the text " + expected, 10000, new Check() {
            public boolean ok() {
                // expected must not be null, since equals is called on it.
                return expected.equals(text(root, id));
            }
        });
    }

    static void waitForFinish(final Activity a) throws InterruptedException {
        waitFor(a.getClass().getSimpleName() + " to finish", 15000, new Check() {
            public boolean ok() {
                // isFinishing turns true as soon as finish() is called, before the screen is torn
                // down.
                return a.isFinishing();
            }
        });
    }

    /**
     * setText fires the field's text watchers as typing would; that is what enables or disables
     * the login button in the input test.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Builds the activity that {@code from} started last, checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        return nextController(from, cls).get();
    }

    static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> cls) {
        Intent intent = lastStarted(from);
        assertNotNull(from.getClass().getSimpleName() + " started something", intent);
        // The started class is checked by name before the screen is built from that intent, so the
        // new screen sees the extras its caller put in. setup() then takes it to the resumed
        // state.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /**
     * The activity started last, or null; Robolectric keeps one list (latest first) for all
     * activities, so the older ones are dropped.
     */
    static Intent lastStarted(Activity from) {
        // getNextStartedActivity removes what it returns. The first call gives the latest intent
        // and the loop drains the rest, so a later call returns null until something new is
        // started. The Weibo test relies on this: it drains before its click, so only a second
        // registration could show up.
        Intent last = shadowOf(from).getNextStartedActivity();
        while (shadowOf(from).getNextStartedActivity() != null) {
            // older ones
        }
        return last;
    }

    static ShadowActivity.IntentForResult lastStartedForResult(Activity from) {
        ShadowActivity.IntentForResult last = shadowOf(from).getNextStartedActivityForResult();
        while (shadowOf(from).getNextStartedActivityForResult() != null) {
            // older ones
        }
        // The plain list is drained as well, so a later lastStarted does not hand back an intent
        // from before this call.
        lastStarted(from);
        return last;
    }

    /** Waits until the screen finishes, then lets it go as Android does. */
    static void close(ActivityController<?> screen) throws InterruptedException {
        // The screen must finish within 15 seconds; one that never finishes fails the test here.
        waitForFinish(screen.get());
        screen.pause().stop().destroy();
    }

    static ActivityController<LoginActivity> loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup();
    }

    /** Starts the guest session as the splash screen does, and waits for it. */
    static void guestSession() throws InterruptedException {
        ((LoginService) App.getApp().getAppInterface().getComponent("login")).refresh();
        // refresh only sets the login going; the session counts as ready once waitForGuest sees
        // it.
        waitForGuest();
    }

    static void waitForGuest() throws InterruptedException {
        waitFor("guest session", 15000, new Check() {
            public boolean ok() {
                // Both must hold: being logged in with a user id still 0 does not count as a
                // session.
                return account().isLoggedIn() && account().getUserId() > 0;
            }
        });
    }

    /** Logs in on an open LoginActivity with a phone number and password, and waits for it. */
    static void logInWithPhone(ActivityController<LoginActivity> screen, String phone, String password)
            throws InterruptedException {
        LoginActivity login = screen.get();
        type(login, R.id.login_input_tel_number, phone);
        type(login, R.id.login_input_password, password);
        // If the server refuses, the screen never finishes and close fails the test after 15
        // seconds, before the isLoggedIn assertion is reached.
        login.findViewById(R.id.login_button).performClick();
        close(screen);
        assertTrue(account().isLoggedIn());
    }

    static View meTab(MainActivity main) {
        // The tag names the fourth navbar tab's fragment. Its view exists only once that tab has
        // been shown, hence the settle after clicking it.
        return main.getSupportFragmentManager().findFragmentByTag("main:tab:3").getView();
    }

    /** Opens Settings from the Me tab of the main screen. */
    static ActivityController<SettingsActivity> openSettings(MainActivity main) throws InterruptedException {
        ((ViewGroup) main.findViewById(R.id.fw_navbar)).getChildAt(3).performClick();
        StartScreenTest.settle(300);
        // On the Me tab this title button opens Settings; on the first tab the same id is the
        // notice bell that bellIcon reads.
        main.findViewById(R.id.title_btn_right).performClick();
        return nextController(main, SettingsActivity.class);
    }

    /** Records each packet the app sends, then sends it on. */
    static class Recorder implements Translator {
        final Translator real;
        /**
         * Guarded by its own lock, since send may be called on a background thread while the test
         * reads the list.
         */
        final List<String> sent = new ArrayList<String>();

        Recorder(Translator real) {
            this.real = real;
        }

        @Override
        public void send(Command cmd, String msg, ResultCallback<?> cb) {
            synchronized (sent) {
                // Recorded before passing on, so a packet counts even if sending it fails.
                sent.add(msg);
            }
            real.send(cmd, msg, cb);
        }

        List<JsonObject> packets(String cmd) {
            List<JsonObject> found = new ArrayList<JsonObject>();
            synchronized (sent) {
                for (String s : sent) {
                    // Every recorded message is parsed as JSON and matched on reqHead.sCmd; a
                    // message that is not a JSON object makes the parser throw.
                    JsonObject p = JsonParser.parseString(s).getAsJsonObject();
                    if (cmd.equals(p.getAsJsonObject("reqHead").get("sCmd").getAsString())) found.add(p);
                }
            }
            return found;
        }

        int count(String cmd) {
            return packets(cmd).size();
        }

        /** The body of the last packet of that command, decrypted with the key the app holds now. */
        JsonObject lastBody(String cmd) {
            List<JsonObject> found = packets(cmd);
            // Throws IndexOutOfBoundsException when no packet of that command was sent.
            JsonObject p = found.get(found.size() - 1);
            if (!p.get("reqBody").isJsonPrimitive()) return p.getAsJsonObject("reqBody");
            // An encrypted body is a string and is decrypted with the current session token, so
            // call this while the session that sent the packet is still current.
            String plain = CryptoUtils.decrypt(p.get("reqBody").getAsString(), account().getSessionToken());
            return JsonParser.parseString(plain).getAsJsonObject();
        }
    }

    static Recorder record() throws Exception {
        Object cmd = App.getApp().getAppInterface().getComponent("cmd");
        // CommandService's private transport is swapped for a Recorder wrapping it. The app's
        // components must already exist, and only packets sent after this call are seen.
        Field f = CommandService.class.getDeclaredField("transport");
        f.setAccessible(true);
        Recorder r = new Recorder((Translator) f.get(cmd));
        f.set(cmd, r);
        return r;
    }

    static class Reply implements ResultCallback<ShareResponse> {
        /**
         * Whichever of the two callbacks comes first releases the latch; the other field keeps its
         * default, 0 or null.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * volatile because the callbacks may arrive on a thread other than the test's.
         */
        volatile ResponsePacket packet;
        volatile long errorCode;

        @Override
        public void onErrorCode(long code) {
            errorCode = code;
            done.countDown();
        }

        @Override
        public void onError(ResponsePacket rpkg) {
            packet = rpkg;
            done.countDown();
        }
    }

    /** Sends one ordinary command (the daily-star address) the way the app does, and waits. */
    static Reply askDailyStar() throws InterruptedException {
        Reply reply = new Reply();
        ((CommandService) App.getApp().getAppInterface().getComponent("cmd"))
                .sendCmdSecure(Command.CMD_GET_DAILY_STAR_URL, new ShareRequest(), true, false, reply);
        // Settles in 100 ms steps, up to 200 times, and stops as soon as a callback has come. The
        // await then fails the test if none did.
        for (int i = 0; i < 200 && reply.done.getCount() > 0; i++) {
            StartScreenTest.settle(100);
        }
        assertTrue(reply.done.await(1, TimeUnit.SECONDS));
        return reply;
    }

    // ---------------------------------------------------------------- job 1

    @Test
    public void networkChangeStartsTheSessionAgain() throws Exception {
        MainActivity main = StartScreenTest.startApp();
        // Recording starts after startup, so the startup login is not counted and exactly one
        // CMD_LOGIN is expected later.
        final Recorder rec = record();
        long guest = account().getUserId();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();

        // Lost network: nothing to log in with.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StartScreenTest.settle(1000);
        assertEquals(0, rec.count("CMD_LOGIN"));

        // Back again, while the server ended the session: the app logs in before it is asked to.
        shadowOf(cm).setActiveNetworkInfo(network);
        // Because the session expires before the broadcast, the later askDailyStar is refused
        // unless the login happened on the network change.
        StandInServer.expireSessions();
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("login after the network change", 10000, new Check() {
            public boolean ok() {
                return rec.count("CMD_LOGIN") == 1 && account().isLoggedIn();
            }
        });
        StartScreenTest.settle(500);
        Reply reply = askDailyStar();
        assertEquals(0L, reply.errorCode);
        // The renewed session keeps the guest's user id.
        assertEquals(guest, account().getUserId());
    }

    @Test
    public void notLoggedInReplyLogsInAgain() throws Exception {
        guestSession();
        final Recorder rec = record();
        long guest = account().getUserId();
        StandInServer.expireSessions();

        Reply refused = askDailyStar();
        // The first request after expiry is refused with 10001, and that refusal is what starts
        // the automatic login.
        assertEquals(10001L, refused.errorCode);
        waitFor("automatic login", 10000, new Check() {
            public boolean ok() {
                return rec.count("CMD_LOGIN") >= 1 && account().isLoggedIn();
            }
        });
        Reply again = askDailyStar();
        assertEquals(0L, again.errorCode);
        // The retried request gets a body with its url filled in.
        assertNotNull(((ShareResponse) again.packet.responseBody).url);
        assertEquals(guest, account().getUserId());
    }

    // ---------------------------------------------------------------- job 2

    /** What the system's download writes to the download path. */
    static void writeDownload(String content) throws Exception {
        // No real download runs, so the package is written straight to the path the download was
        // pointed at. Its bytes decide whether the hash check passes.
        FileOutputStream out = new FileOutputStream(ImageFileUtils.getDownloadPath());
        out.write(content.getBytes("UTF-8"));
        out.close();
    }

    static Dialog waitForDialog() throws InterruptedException {
        waitFor("a dialog", 10000, new Check() {
            public boolean ok() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** A download of something else, as the system has others. */
    static long otherDownload() {
        DownloadManager dm = (DownloadManager) App.getApp().getSystemService(Context.DOWNLOAD_SERVICE);
        // Enqueued only to take a download id that is not the update's. The test later checks that
        // the update's id is higher and that completing this one starts no install.
        return dm.enqueue(new DownloadManager.Request(android.net.Uri.parse("http://127.0.0.1/other.bin")));
    }

    /** The download the system download manager was handed. */
    static DownloadManager.Request download(long id) {
        DownloadManager dm = (DownloadManager) App.getApp().getSystemService(Context.DOWNLOAD_SERVICE);
        return shadowOf(dm).getRequest(id);
    }

    /** The system reports the download complete; returns the install screen asked for, or null. */
    static Intent completeDownload(MainActivity main, long id) throws InterruptedException {
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        StartScreenTest.settle(500);
        // The install intent is looked for on the application's list of started activities, and
        // only the latest one is taken.
        return shadowOf(App.getApp()).getNextStartedActivity();
    }

    @Test
    public void optionalUpdateAtStartDownloadsAndOffersTheInstall() throws Exception {
        String url = StandInServer.baseUrl() + "/download/jiangzhi-2.1.0.apk";
        String apk = "package of version 2.1.0";
        // Here 1 is the optional update, and the next test's 2 the forced one. The hash is given
        // in upper case, so the install that follows shows the app's check accepts it in that
        // case. The size is 3 × 1048576 = 3145728 bytes.
        StandInServer.setUpdate(1, "2.1.0", "修复了一些问题", url,
                Md5Utils.md5HexOfString(apk).toUpperCase(), 3 * 1048576);
        long other = otherDownload();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Dialog dialog = waitForDialog();
        View view = dialog.getWindow().getDecorView();
        assertEquals("问答社区2.1.0", text(view, R.id.tv_title));
        assertEquals("修复了一些问题", text(view, R.id.tv_message));
        assertEquals("下次再说", text(view, R.id.btn_right));
        // The left button starts the download.
        view.findViewById(R.id.btn_left).performClick();
        StartScreenTest.settle(300);

        Intent toMain = lastStarted(splash);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // Splash hands the new download's id to MainActivity in the downloadid extra.
        long id = toMain.getLongExtra("downloadid", 0);
        assertTrue(id > other);
        assertEquals(url, shadowOf(download(id)).getUri().toString());
        assertEquals(ImageFileUtils.getDownloadPath(), shadowOf(download(id)).getDestination().getPath());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        writeDownload(apk);
        // The file is already written, so only the id decides whether an install is offered.
        assertNull("another download is not ours", completeDownload(main, other));
        Intent install = completeDownload(main, id);
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(ImageFileUtils.getDownloadPath(), install.getData().getPath());
    }

    @Test
    public void forcedUpdateHasNoWayAroundAndAWrongPackageIsNotInstalled() throws Exception {
        String url = StandInServer.baseUrl() + "/download/jiangzhi-3.0.0.apk";
        // The announced hash is of other bytes than the ones written below, so the check must
        // fail.
        StandInServer.setUpdate(2, "3.0.0", "必须更新", url, Md5Utils.md5HexOfString("the real package"), 1048576);
        otherDownload();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Dialog dialog = waitForDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        // Three seconds pass without the splash moving on: a forced update blocks until its single
        // button is pressed.
        StartScreenTest.settle(3000);
        assertNull("the splash waits for the update button", lastStarted(splash));
        dialog.getWindow().getDecorView().findViewById(R.id.btn_all).performClick();
        StartScreenTest.settle(300);

        Intent toMain = lastStarted(splash);
        long id = toMain.getLongExtra("downloadid", 0);
        assertEquals(url, shadowOf(download(id)).getUri().toString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        writeDownload("a broken package");
        // The written bytes do not match the announced hash, so no install screen is started.
        assertNull(completeDownload(main, id));
    }

    // ---------------------------------------------------------------- job 3

    @Test
    public void phoneLoginFromSettingsUpdatesAccountAndMeTab() throws Exception {
        MainActivity main = StartScreenTest.startApp();
        ActivityController<SettingsActivity> shown = openSettings(main);
        SettingsActivity settings = shown.get();
        // A guest has no logout button.
        assertEquals(View.GONE, settings.findViewById(R.id.logout_button).getVisibility());
        settings.findViewById(R.id.settings_user).performClick();
        ActivityController<LoginActivity> login = nextController(settings, LoginActivity.class);

        logInWithPhone(login, EDITOR_PHONE, "123456");
        assertEquals(Activity.RESULT_OK, shadowOf(login.get()).getResultCode());
        // User type 4 is the phone login; in the tests below 1 is QQ, 3 is Weibo and 0 is a guest.
        assertEquals(4, account().getUserType());
        assertEquals(EDITOR_PHONE, account().getUserAccount());
        AccountManager saved = AccountManager.loadFromPrefs();
        assertEquals(account().getUserId(), saved.getUserId());
        assertEquals(4, saved.getUserType());
        // The saved password is the MD5 hex of the typed one, not the text itself.
        assertEquals(Md5Utils.md5HexOfString("123456"), saved.getUserPwd());

        View me = meTab(main);
        waitForText(me, R.id.user_nick_name, EDITOR_NICK);
        assertEquals(View.GONE, me.findViewById(R.id.tv_login_tip).getVisibility());
        StartScreenTest.show(main, "me after login");

        shown.pause().resume();
        assertEquals(EDITOR_NICK, text(settings.getWindow().getDecorView(), R.id.settings_user_nickname));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.logout_button).getVisibility());
    }

    @Test
    public void wrongPasswordShowsItsMessageAndTheRetryLogsIn() throws Exception {
        guestSession();
        ActivityController<LoginActivity> screen = loginScreen();
        LoginActivity login = screen.get();
        type(login, R.id.login_input_tel_number, EDITOR_PHONE);
        type(login, R.id.login_input_password, "654321");
        login.findViewById(R.id.login_button).performClick();
        waitFor("the refusal", 10000, new Check() {
            public boolean ok() {
                // Polled because the refusal arrives from the server some time after the click.
                return "手机号或密码错误".equals(toast());
            }
        });
        assertFalse(login.isFinishing());
        // The refused attempt leaves the guest's type 0 and an empty saved password.
        assertEquals(0, account().getUserType());
        assertEquals("", account().getUserPwd());

        // The retry runs on the same screen, so the earlier refusal must not have closed it.
        logInWithPhone(screen, EDITOR_PHONE, "123456");
        assertEquals(4, account().getUserType());
    }

    @Test
    public void emptyOrMalformedInputIsRefusedBeforeSending() throws Exception {
        guestSession();
        Recorder rec = record();
        LoginActivity login = loginScreen().get();
        View button = login.findViewById(R.id.login_button);

        type(login, R.id.login_input_tel_number, EDITOR_PHONE);
        // The button needs both fields filled. A three-character password enables it, and the
        // length rule only applies on click.
        assertFalse("no password yet", button.isEnabled());
        type(login, R.id.login_input_password, "123");
        assertTrue(button.isEnabled());
        button.performClick();
        assertEquals("密码为6-20位", toast());
        // Ten digits starting with 2, so the phone check refuses it, unlike the eleven-digit
        // EDITOR_PHONE.
        type(login, R.id.login_input_tel_number, "2380000000");
        type(login, R.id.login_input_password, "123456");
        button.performClick();
        assertEquals("请输入正确的手机号", toast());
        type(login, R.id.login_input_tel_number, "");
        assertFalse("no phone number", button.isEnabled());

        StartScreenTest.settle(500);
        // None of the refused attempts reached the server.
        assertEquals(0, rec.count("CMD_LOGIN"));
        assertFalse(login.isFinishing());
    }

    // ---------------------------------------------------------------- job 4

    /**
     * The third-party sign-in of an unregistered account: RegistOthersActivity (request 3) fills
     * in the platform's nickname, registers, and LoginActivity logs in. Returns the nickname.
     */
    static String registerOthers(ActivityController<LoginActivity> screen, int userType, String takenNick)
            throws Exception {
        final LoginActivity login = screen.get();
        // A one-element array lets the anonymous Check hand the found intent back.
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Polled, since the registration screen is not started at once by the click.
        waitFor("the registration screen", 10000, new Check() {
            public boolean ok() {
                started[0] = lastStartedForResult(login);
                return started[0] != null;
            }
        });
        ShadowActivity.IntentForResult toRegist = started[0];
        Intent intent = toRegist.intent;
        assertEquals(RegistOthersActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, toRegist.requestCode);
        assertEquals(userType, intent.getIntExtra("user_type", 0));
        final RegistOthersActivity regist = Robolectric.buildActivity(RegistOthersActivity.class, intent).setup().get();
        // The platform's profile fills in the nickname.
        waitFor("the platform's nickname", 5000, new Check() {
            public boolean ok() {
                return text(regist.getWindow().getDecorView(), R.id.regist_input_nick_name).length() > 0;
            }
        });
        String nick = text(regist.getWindow().getDecorView(), R.id.regist_input_nick_name);

        regist.findViewById(R.id.regist_button).performClick();
        // The first click, made before the agreement is ticked, must be refused.
        assertEquals("请先阅读并同意用户协议", toast());
        ((CheckBox) regist.findViewById(R.id.regist_checkbox)).setChecked(true);
        // With takenNick, the server's refusal of that nickname is checked before the platform's
        // own nickname is typed back.
        if (takenNick != null) {
            type(regist, R.id.regist_input_nick_name, takenNick);
            regist.findViewById(R.id.regist_button).performClick();
            waitFor("the nickname refusal", 10000, new Check() {
                public boolean ok() {
                    return "该昵称已被使用".equals(toast());
                }
            });
            assertFalse(regist.isFinishing());
            type(regist, R.id.regist_input_nick_name, nick);
        }
        regist.findViewById(R.id.regist_button).performClick();
        waitForFinish(regist);
        assertEquals(Activity.RESULT_OK, shadowOf(regist).getResultCode());
        Intent result = shadowOf(regist).getResultIntent();
        // The result is handed to LoginActivity by hand, since each screen was built on its own.
        // LoginActivity must then log in and finish, which close waits for.
        shadowOf(login).receiveResult(intent, Activity.RESULT_OK, result);
        close(screen);
        return nick;
    }

    @Test
    public void qqFirstLoginRegistersTheAccountAndLogsIn() throws Exception {
        MainActivity main = StartScreenTest.startApp();
        ((ViewGroup) main.findViewById(R.id.fw_navbar)).getChildAt(3).performClick();
        StartScreenTest.settle(500);
        // A guest's own avatar leads to the login (LoginNavigator, request 11111).
        meTab(main).findViewById(R.id.user_info_picture).performClick();
        ShadowActivity.IntentForResult toLogin = lastStartedForResult(main);
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        assertEquals(11111, toLogin.requestCode);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup();

        login.get().findViewById(R.id.login_with_QQ).performClick();
        String nick = registerOthers(login, 1, null);
        // Only the platform nickname's prefix is checked, not the whole name.
        assertTrue(nick, nick.startsWith("QQ用户"));
        assertEquals(1, account().getUserType());
        assertTrue(account().isLoggedIn());
        assertEquals(Activity.RESULT_OK, shadowOf(login.get()).getResultCode());

        // The Me tab, still open under the login, must come to show the new nickname.
        waitForText(meTab(main), R.id.user_nick_name, nick);
    }

    @Test
    public void weiboRegistersOnceWithAFreeNicknameThenLogsInDirectly() throws Exception {
        guestSession();
        ActivityController<LoginActivity> login = loginScreen();
        login.get().findViewById(R.id.login_with_Weibo).performClick();
        // EDITOR_NICK belongs to the phone account, so the server refuses it as a nickname.
        String nick = registerOthers(login, 3, EDITOR_NICK);
        assertTrue(nick, nick.startsWith("微博用户"));
        assertEquals(3, account().getUserType());
        long weiboUser = account().getUserId();

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.logout_button).performClick();
        waitForGuest();
        StartScreenTest.settle(500);
        ActivityController<LoginActivity> again = loginScreen();
        // Drained first, so the lastStarted below sees only what the second Weibo click starts.
        lastStarted(again.get());
        again.get().findViewById(R.id.login_with_Weibo).performClick();
        close(again);
        // The second Weibo login finishes the screen without a registration and keeps the same
        // user id.
        assertNull("no registration the second time", lastStarted(again.get()));
        assertEquals(3, account().getUserType());
        assertEquals(weiboUser, account().getUserId());
    }

    // ---------------------------------------------------------------- job 5

    @Test
    public void registerWithPhoneThenTheNewAccountLogsIn() throws Exception {
        guestSession();
        ActivityController<LoginActivity> screen = loginScreen();
        LoginActivity login = screen.get();
        login.findViewById(R.id.login_regist).performClick();
        ShadowActivity.IntentForResult toRegist = lastStartedForResult(login);
        // Request code 1 is the phone registration; the third-party one above uses 3.
        assertEquals(1, toRegist.requestCode);
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, toRegist.intent).setup().get();

        final String phone = "13900000000";
        type(regist, R.id.regist_input_nick_name, "新同学");
        regist.findViewById(R.id.regist_male).performClick();
        type(regist, R.id.regist_input_phone_number, phone);
        regist.findViewById(R.id.regist_get_verification).performClick();
        // The code button turns off after the click, and the code itself is read from the server.
        assertFalse(regist.findViewById(R.id.regist_get_verification).isEnabled());
        waitFor("the verify code", 10000, new Check() {
            public boolean ok() {
                return StandInServer.lastVerifyCode(phone) != null;
            }
        });
        type(regist, R.id.regist_input_verification, StandInServer.lastVerifyCode(phone));
        type(regist, R.id.regist_input_password, "abc123");
        type(regist, R.id.regist_repeate_input_password, "abc123");
        ((CheckBox) regist.findViewById(R.id.regist_checkbox)).setChecked(true);
        regist.findViewById(R.id.regist_button).performClick();
        waitForFinish(regist);

        Intent result = shadowOf(regist).getResultIntent();
        // The phone number comes back as the name LoginActivity logs in with.
        assertEquals(phone, result.getStringExtra("name"));
        shadowOf(login).receiveResult(toRegist.intent, shadowOf(regist).getResultCode(), result);
        close(screen);
        assertEquals(4, account().getUserType());
        assertEquals(phone, account().getUserAccount());
        waitFor("the new account's nickname", 10000, new Check() {
            public boolean ok() {
                return "新同学".equals(userInfo().getNickname());
            }
        });
        // The male button gives gender 2.
        assertEquals("male", 2, userInfo().getGender());
    }

    @Test
    public void registrationChecksItsInputShowsTheAgreementAndRefusesATakenPhone() throws Exception {
        guestSession();
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        View button = regist.findViewById(R.id.regist_button);
        // The checks run in order, each refusal with its own toast: a space in the nickname, a
        // five-digit code, a different repeated password, and the agreement not ticked.
        type(regist, R.id.regist_input_nick_name, "新 同学");
        button.performClick();
        assertEquals("昵称为2-20个字，不能包含空格", toast());
        type(regist, R.id.regist_input_nick_name, "新同学");
        type(regist, R.id.regist_input_phone_number, EDITOR_PHONE);
        type(regist, R.id.regist_input_verification, "12345");
        button.performClick();
        assertEquals("请输入6位验证码", toast());
        type(regist, R.id.regist_input_verification, "123456");
        type(regist, R.id.regist_input_password, "abc123");
        type(regist, R.id.regist_repeate_input_password, "abc124");
        button.performClick();
        assertEquals("两次输入的密码不一致", toast());
        type(regist, R.id.regist_repeate_input_password, "abc123");
        button.performClick();
        assertEquals("请先阅读并同意用户协议", toast());

        // Taking the tick away again opens the agreement; agreeing ticks it.
        CheckBox agree = (CheckBox) regist.findViewById(R.id.regist_checkbox);
        agree.setChecked(true);
        // Ticking and then unticking the box is what starts the agreement screen.
        agree.setChecked(false);
        ShadowActivity.IntentForResult toAgreement = lastStartedForResult(regist);
        assertEquals(SettingsAgreeActivity.class.getName(), toAgreement.intent.getComponent().getClassName());
        SettingsAgreeActivity agreement = Robolectric.buildActivity(SettingsAgreeActivity.class,
                toAgreement.intent).setup().get();
        assertEquals("用户协议", text(agreement.getWindow().getDecorView(), R.id.title_center_text));
        agreement.findViewById(R.id.title_btn_right).performClick();
        assertTrue(agreement.isFinishing());
        // The agreement's result is handed back by hand with no data, and the box becomes ticked
        // from it.
        shadowOf(regist).receiveResult(toAgreement.intent, shadowOf(agreement).getResultCode(), null);
        assertTrue(agree.isChecked());

        // All input is valid now, so the request reaches the server, which refuses EDITOR_PHONE as
        // already registered.
        button.performClick();
        waitFor("the refusal", 10000, new Check() {
            public boolean ok() {
                return "该手机号已注册".equals(toast());
            }
        });
        assertFalse(regist.isFinishing());
    }

    // ---------------------------------------------------------------- job 6

    @Test
    public void forgottenPasswordIsResetWithAVerifyCodeAndTheNewOneLogsIn() throws Exception {
        guestSession();
        ActivityController<LoginActivity> login = loginScreen();
        login.get().findViewById(R.id.login_find_password).performClick();
        FindPasswordActivity find = next(login.get(), FindPasswordActivity.class);

        final String phone = "13800000001";
        type(find, R.id.password_input_tel_number, phone);
        find.findViewById(R.id.password_get_code_button).performClick();
        waitFor("the verify code", 10000, new Check() {
            public boolean ok() {
                return StandInServer.lastVerifyCode(phone) != null;
            }
        });
        String code = StandInServer.lastVerifyCode(phone);
        // A code sure to differ from the real one: "000000", or "111111" when "000000" is the real
        // code.
        type(find, R.id.password_input_code, code.equals("000000") ? "111111" : "000000");
        type(find, R.id.password_new_input, "654321");
        type(find, R.id.password_repeate_input, "654321");
        find.findViewById(R.id.password_reset_button).performClick();
        waitFor("the refusal of a wrong code", 10000, new Check() {
            public boolean ok() {
                return "密码修改失败".equals(toast());
            }
        });
        assertFalse(find.isFinishing());

        type(find, R.id.password_input_code, code);
        find.findViewById(R.id.password_reset_button).performClick();
        waitForFinish(find);
        // The success toast is checked only after the screen has finished.
        assertEquals("密码修改成功", toast());

        // The LoginActivity that opened the reset screen is still open, and it logs in with the
        // new password.
        logInWithPhone(login, phone, "654321");
        assertEquals(phone, account().getUserAccount());
    }

    // ---------------------------------------------------------------- job 7

    @Test
    public void logoutFromSettingsReturnsToAGuestSession() throws Exception {
        MainActivity main = StartScreenTest.startApp();
        Recorder rec = record();
        // The stand-in's welcome notice is new: the bell on the first tab shows it.
        assertEquals(R.drawable.ic_notice_new, bellIcon(main));
        ActivityController<SettingsActivity> shown = openSettings(main);
        SettingsActivity settings = shown.get();
        settings.findViewById(R.id.settings_user).performClick();
        logInWithPhone(nextController(settings, LoginActivity.class), EDITOR_PHONE, "123456");
        // The logged-in user's id, used to tell the later guest apart and to match the logout
        // packet.
        final long user = account().getUserId();
        shown.pause().resume();
        // Gives the logged-in session time to settle before logging out.
        StartScreenTest.settle(1500);

        settings.findViewById(R.id.logout_button).performClick();
        // Cleared at once: the new guest's own notice may light it again after its first poll.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) main.findViewById(R.id.fw_navbar)).getChildAt(0).performClick();
        assertEquals(R.drawable.ic_notice, bellIcon(main));
        // Settings updates in place without being resumed: logout hides the button and shows the
        // login entry.
        assertEquals(View.GONE, settings.findViewById(R.id.logout_button).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.settings_user_login).getVisibility());
        waitFor("the guest session", 15000, new Check() {
            public boolean ok() {
                // A new guest id is required, not merely any session.
                return account().isLoggedIn() && account().getUserId() > 0 && account().getUserId() != user;
            }
        });
        assertTrue(account().isGuest());
        // The saved account is a guest one too.
        assertEquals(0, AccountManager.loadFromPrefs().getUserType());
        assertFalse(EDITOR_NICK.equals(userInfo().getNickname()));
        // The server is told which user left.
        assertEquals(user, rec.packets("CMD_LOGOUT").get(0).getAsJsonObject("reqHead").get("uiUserId").getAsLong());

        final View me = meTab(main);
        waitFor("the login tip on the Me tab", 10000, new Check() {
            public boolean ok() {
                // The Me tab's login tip comes back only with the new guest session, so it is
                // polled.
                return me.findViewById(R.id.tv_login_tip).getVisibility() == View.VISIBLE;
            }
        });
    }

    static int bellIcon(MainActivity main) {
        TextView bell = (TextView) main.findViewById(R.id.title_btn_right);
        // getCompoundDrawables()[0] is the left drawable. Its shadow reports the resource it was
        // made from, which can be compared with R.drawable ids.
        return shadowOf(bell.getCompoundDrawables()[0]).getCreatedFromResId();
    }
}
