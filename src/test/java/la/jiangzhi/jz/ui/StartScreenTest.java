/*
 * Runs the app's real startup under Robolectric against StandInServer, which is started once for
 * the whole class. startApp builds SplashActivity, polls until the splash asks for the next
 * activity, then builds MainActivity from that very intent. The tab test clicks each nav-bar child
 * in turn and checks the fragment filed under "main:tab:N". Every wait goes through settle, which
 * pushes the paused main looper forward while real sleeps give background network threads time to
 * reply.
 */
package la.jiangzhi.jz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.ui.dailystar.DailyStarFragment;
import la.jiangzhi.jz.ui.official.OfficialFragment;
import la.jiangzhi.jz.ui.piazza.PiazzaFragment;
import la.jiangzhi.jz.ui.user.info.UserInfoFragment;
import standin.server.StandInServer;

/**
 * The app's start as Android runs it: SplashActivity, then MainActivity with its four tabs, filled
 * from the server stand-in. It prints what each tab shows; with -Djz.screen.png=FILE (and
 * -Drobolectric.graphicsMode=NATIVE) it also draws the screen of each tab into FILE-&lt;tab&gt;.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @BeforeClass
    public static void startServer() {
        // Runs before any activity is built, so the splash screen's first network calls already
        // find the server up.
        StandInServer.startForApp();
    }

    /** Runs the main looper and lets the network threads work, until the given time has passed. */
    public static void settle(long millis) throws InterruptedException {
        // The loop is timed by the wall clock, not the looper: each pass moves the main looper's
        // clock 100 ms ahead but sleeps only 50 ms, so settle(1500) makes about 30 passes and can
        // move the looper up to 3 s ahead. The sleeps let other threads post their results, which
        // the next idleFor then runs.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** Starts the app from its launcher activity and returns the MainActivity it moves on to. */
    public static MainActivity startApp() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Robolectric only records a started activity, so this polls up to 200 times with
        // settle(100), about 20 s in all; getNextStartedActivity hands each recorded intent over
        // only once.
        for (int i = 0; i < 200 && next == null; i++) {
            settle(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash screen moves on", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The next activity is never created on its own, so it is built here from the splash's own
        // intent, keeping whatever extras the splash put in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle(1500);
        return main;
    }

    @Test
    public void splashLeadsToMainWithItsFourTabs() throws Exception {
        MainActivity main = startApp();
        Class<?>[] tabs = { PiazzaFragment.class, OfficialFragment.class, DailyStarFragment.class,
                UserInfoFragment.class };
        ViewGroup navBar = (ViewGroup) main.findViewById(R.id.fw_navbar);
        assertEquals(4, navBar.getChildCount());
        for (int tab = 0; tab < tabs.length; tab++) {
            navBar.getChildAt(tab).performClick();
            settle(1500);
            // The lookup relies on MainActivity filing each tab fragment under "main:tab:" plus
            // its index; a null here makes isInstance false and fails the test.
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag("main:tab:" + tab);
            assertTrue(tabs[tab].isInstance(shown));
            assertTrue(shown.isVisible());
            show(main, "tab " + tab);
        }
    }

    /** Prints the texts on screen, and draws it where asked. */
    public static void show(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(decor, texts);
        System.out.println("[screen] " + activity.getClass().getSimpleName() + " " + name + ":" + texts);
        String png = System.getProperty("jz.screen.png");
        if (png != null) {
            // An exact 480 by 800 measure and layout fixes the picture's size whatever screen the
            // test runs with, matching the bitmap below.
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // With -Djz.screen.png=out/screen.png and name "tab 2", this writes
            // out/screen-tab-2.png.
            FileOutputStream out = new FileOutputStream(png.replace(".png", "-" + name.replace(' ', '-') + ".png"));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // An INVISIBLE or GONE view is left out together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Whitespace-only texts are dropped, and line breaks become spaces, so each screen
            // prints as one line of " | "-separated texts.
            if (text != null && text.toString().trim().length() > 0) {
                texts.append(" | ").append(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
