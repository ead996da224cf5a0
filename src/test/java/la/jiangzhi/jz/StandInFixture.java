/*
 * Base class for the job tests that starts StandInServer once per test class and resets it before
 * every test, so each test begins from the seed data; JUnit 4 runs these superclass methods before
 * a subclass's own @BeforeClass and @Before methods.
 */
package la.jiangzhi.jz;

import org.junit.Before;
import org.junit.BeforeClass;

import standin.server.StandInServer;

/** The job tests' fixture: the server stand-in runs for the class, and each test starts from its seed. */
public abstract class StandInFixture {

    @BeforeClass
    public static void startServer() {
        StandInServer.startForApp();
    }

    @Before
    public void resetServer() {
        StandInServer.reset();
    }
}
