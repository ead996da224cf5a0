/*
 * Boots the application under Robolectric and checks what start-up leaves behind: the App instance
 * exposes a registry that maps fixed string keys to the account, command, login and user-info
 * services, and the command service's background threads are already running. A second test writes
 * account fields through the registered AccountManager, saves them to the user preferences file,
 * and reads them back through the static loader to confirm the round trip.
 */
package la.jiangzhi.jz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.AccountManager;
import account.CommandService;
import account.LoginService;
import account.UserInfoManager;

/** The manifest's App starts and registers its components. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appRegistersItsRunningComponents() {
        App app = (App) RuntimeEnvironment.getApplication();
        // The static accessor must return the same instance Robolectric created, so code that
        // reaches App statically and the test runtime agree.
        assertSame(app, App.getApp());
        AppInterface components = app.getAppInterface();
        assertTrue(components.getComponent("account") instanceof AccountManager);
        assertTrue(components.getComponent("cmd") instanceof CommandService);
        assertTrue(components.getComponent("login") instanceof LoginService);
        assertTrue(components.getComponent("user_info") instanceof UserInfoManager);

        Set<String> running = new HashSet<String>();
        // Thread names are the only handle on the background workers; dead threads are skipped, so
        // a worker that started and then stopped fails the check.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isAlive()) {
                running.add(thread.getName());
            }
        }
        assertTrue(running.contains("CmdService"));
        assertTrue(running.contains("CheckCmdTimeoutJob"));
    }

    @Test
    public void accountIsLoadedFromPrefs() {
        App app = (App) RuntimeEnvironment.getApplication();
        AccountManager saved = (AccountManager) app.getAppInterface().getComponent("account");
        saved.setUserId(4321L);
        saved.setUserType(4);
        saved.setUserAccount("13800000000");
        saved.saveToPrefs();
        // At least three entries are expected because three fields were set; the check does not
        // pin down the key names.
        assertTrue(app.getSharedPreferences("user_pref", Context.MODE_PRIVATE).getAll().size() >= 3);

        // loadFromPrefs builds a new manager from the same file, so matching values show that each
        // field is written and read under the same key.
        AccountManager loaded = AccountManager.loadFromPrefs();
        assertEquals(4321L, loaded.getUserId());
        assertEquals(4, loaded.getUserType());
        assertEquals("13800000000", loaded.getUserAccount());
    }
}
