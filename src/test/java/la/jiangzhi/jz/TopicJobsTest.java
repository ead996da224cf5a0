package la.jiangzhi.jz;

import static la.jiangzhi.jz.ui.StartScreenTest.settle;
import static la.jiangzhi.jz.ui.StartScreenTest.show;
import static la.jiangzhi.jz.ui.StartScreenTest.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import la.jiangzhi.jz.ui.MainActivity;
import la.jiangzhi.jz.ui.adapter.OfficialAdapter;
import standin.server.StandInServer;

/** Issue: topic jobs 11, 12, 13, 33 through the app's own code against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TopicJobsTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.startForApp();
    }

    @Before
    public void resetServer() {
        StandInServer.reset();
    }

    static MainActivity openOfficialTab() throws Exception {
        MainActivity main = startApp();
        ViewGroup navBar = (ViewGroup) main.findViewById(R.id.fw_navbar);
        navBar.getChildAt(1).performClick();
        settle(3000);
        return main;
    }

    @Test
    public void officialTab() throws Exception {
        MainActivity main = openOfficialTab();
        show(main, "official");
        ListView list = (ListView) main.findViewById(R.id.word_category);
        OfficialAdapter adapter = (OfficialAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            System.out.println("[screen] entry " + i + " code " + adapter.getEntry(i).code + " " + adapter.getEntry(i).payload);
        }
    }
}
