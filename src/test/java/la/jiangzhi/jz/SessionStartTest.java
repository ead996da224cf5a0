/*
 * Verifies that a guest session starts silently and that secure commands sent before the session
 * key exists still get answered. StandInServer is started once for the class, and nothing resets
 * it between tests. The first test queues a command with no session, then calls
 * LoginService.refresh and expects the answer, a user id, a token and a logged-in state. The
 * second test waits for the token, then calls the private waitForKey by reflection to park a
 * command after the key has already arrived, and expects that command to be answered too. Both
 * wait up to 20 seconds on the reply's done signal.
 */
package la.jiangzhi.jz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import account.AccountManager;
import account.CommandService;
import account.LoginService;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.CmdJsonProtoParser;
import la.jiangzhi.jz.protocol.share.ShareRequest;
import la.jiangzhi.jz.protocol.share.ShareResponse;
import standin.server.StandInServer;

/** Job 1: the silent session start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SessionStartTest {

    /**
     * This class does not extend StandInFixture, so the server is started here, and no per-test
     * reset runs before each test.
     */
    @BeforeClass
    public static void startServer() {
        StandInServer.startForApp();
    }

    @Test
    public void guestSessionStartsAndFlushesQueuedCommands() throws Exception {
        AppInterface components = App.getApp().getAppInterface();
        AccountManager account = (AccountManager) components.getComponent("account");
        CommandService cmd = (CommandService) components.getComponent("cmd");
        // A user id of 0 before the refresh and above 0 after it is how this test tells "no
        // session yet" from "session started", so it needs an app with no stored login.
        assertEquals(0L, account.getUserId());

        // Sent before any session exists: it has to wait for the key.
        AccountJobsTest.Reply reply = new AccountJobsTest.Reply();
        // The reply is created before the call so the test can later read its done signal,
        // errorCode and packet; no session exists yet, so the command has to wait for the key.
        cmd.sendCmdSecure(Command.CMD_GET_DAILY_STAR_URL, new ShareRequest(), true, false, reply);

        ((LoginService) components.getComponent("login")).refresh();

        // await returns false on timeout, so a command that is never flushed fails the assertion
        // after 20 seconds instead of hanging the run.
        assertTrue(reply.done.await(20, TimeUnit.SECONDS));
        assertEquals(0L, reply.errorCode);
        // The body is cast to ShareResponse, and a non-null url shows the server really answered
        // this command.
        assertNotNull(((ShareResponse) reply.packet.responseBody).url);
        assertTrue(account.getUserId() > 0);
        assertNotNull(account.getSessionToken());
        assertTrue(account.isLoggedIn());
    }

    @Test
    public void aCommandParkedJustAsTheLoginBringsTheKeyIsStillSent() throws Exception {
        AppInterface components = App.getApp().getAppInterface();
        AccountManager account = (AccountManager) components.getComponent("account");
        CommandService cmd = (CommandService) components.getComponent("cmd");
        ((LoginService) components.getComponent("login")).refresh();
        // Polls every 100 ms at most 200 times, so at most about 20 seconds, and stops as soon as
        // a token appears.
        for (int i = 0; i < 200 && account.getSessionToken() == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull(account.getSessionToken());

        // sendCmdSecure found no key, then the login ended and flushed before the command was parked.
        JsonObject packet = new JsonObject();
        // The head is turned into JSON text and parsed back, so reqHead holds a JsonObject built
        // from the same buildRequestHead arguments that sendCmdSecure receives in the first test.
        packet.add("reqHead", CmdJsonProtoParser.parseJson(CmdJsonProtoParser.toJson(
                CmdJsonProtoParser.buildRequestHead(Command.CMD_GET_DAILY_STAR_URL, true, false))));
        // waitForKey is private, so it is looked up by its exact parameter types; a changed
        // signature makes getDeclaredMethod throw NoSuchMethodException and the test fails.
        Method park = CommandService.class.getDeclaredMethod("waitForKey", Command.class, JsonObject.class,
                String.class, ResultCallback.class);
        park.setAccessible(true);
        AccountJobsTest.Reply reply = new AccountJobsTest.Reply();
        // The body is the JSON text of an empty ShareRequest. Calling waitForKey only after the
        // token exists reproduces the order in which the flush already ran before the command was
        // parked, and the reply must still come back with error code 0.
        park.invoke(cmd, Command.CMD_GET_DAILY_STAR_URL, packet, CmdJsonProtoParser.toJson(new ShareRequest()), reply);

        assertTrue(reply.done.await(20, TimeUnit.SECONDS));
        assertEquals(0L, reply.errorCode);
    }
}
