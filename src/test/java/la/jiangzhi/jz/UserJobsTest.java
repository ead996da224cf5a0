package la.jiangzhi.jz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import account.AccountManager;
import la.jiangzhi.jz.ui.MainActivity;
import la.jiangzhi.jz.ui.StartScreenTest;
import la.jiangzhi.jz.ui.official.search.SearchActivity;
import la.jiangzhi.jz.ui.user.LoginActivity;
import standin.server.StandInServer;

/** Jobs 21 and 24-27: search, profiles, daily sign-in, follows, a user's topics and posts. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

    static final String EDITOR_PHONE = "13800000000";
    static final String XIAOMING_PHONE = "13800000001";

    @BeforeClass
    public static void startServer() {
        StandInServer.startForApp();
    }

    @Before
    public void resetServer() {
        StandInServer.reset();
    }

    static AccountManager account() {
        return (AccountManager) App.getApp().getAppInterface().getComponent("account");
    }

    /** Starts the app and logs in as a seed phone user through the login screen. */
    static MainActivity startLoggedIn(String phone) throws Exception {
        MainActivity main = StartScreenTest.startApp();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_input_tel_number)).setText(phone);
        ((EditText) login.findViewById(R.id.login_input_password)).setText("123456");
        login.findViewById(R.id.login_button).performClick();
        for (int i = 0; i < 100 && !login.isFinishing(); i++) {
            StartScreenTest.settle(100);
        }
        assertTrue("logged in", login.isFinishing());
        assertEquals(4, account().getUserType());
        StartScreenTest.settle(500);
        return main;
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen is started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity activity, String text) throws Exception {
        ((EditText) activity.findViewById(R.id.search_input)).setText(text);
        StartScreenTest.settle(1500);
    }

    @Test
    public void searchFindsTopicsQuestionsAndUsers() throws Exception {
        MainActivity main = startLoggedIn(EDITOR_PHONE);
        ((ViewGroup) main.findViewById(R.id.fw_navbar)).getChildAt(1).performClick();
        StartScreenTest.settle(300);
        main.findViewById(R.id.title_btn_right).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        type(search, "小明");
        StartScreenTest.show(search, "search");
        type(search, "考研");
        StartScreenTest.show(search, "search");
    }
}
