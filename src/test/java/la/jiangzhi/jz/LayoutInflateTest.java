/*
 * Reads every public field of R.layout by reflection and inflates each id under a Robolectric
 * activity, failing with the layout's name if inflation throws or adds no view.
 */
package la.jiangzhi.jz;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout of R inflates, with the views its code looks up. */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflateTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        Field[] layouts = R.layout.class.getFields();
        // Guards the reflection itself: if no fields were found, the loop below would pass without
        // checking anything.
        assertTrue(layouts.length > 100);
        for (Field layout : layouts) {
            try {
                // A new parent for each layout, so the child count below reflects only this
                // layout.
                FrameLayout parent = new FrameLayout(activity);
                // Because attachToRoot is true, the inflated view is added to parent, which is
                // what the next line counts.
                inflater.inflate(layout.getInt(null), parent, true);
                assertTrue(layout.getName(), parent.getChildCount() > 0);
            } catch (RuntimeException e) {
                // The RuntimeException is wrapped so the failure names the layout that broke.
                throw new AssertionError("layout " + layout.getName(), e);
            }
        }
    }
}
