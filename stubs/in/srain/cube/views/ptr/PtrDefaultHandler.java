// Stand-in for the pull-to-refresh library in.srain.cube.views.ptr: the served ultra-ptr 1.0.11
// lacks members the app calls (destroy, isFrameMoved, release, setHorizontalMoveRect,
// setRefreshListener), so this small version is used instead of it. It reads no custom XML
// attributes and no library resources. A handler whose pull may start when the content is scrolled
// to its top.
package in.srain.cube.views.ptr;

import android.view.View;
import android.widget.AbsListView;

public abstract class PtrDefaultHandler implements PtrHandler {

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return !canChildScrollUp(content);
    }

    private static boolean canChildScrollUp(View view) {
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            return list.getChildCount() > 0
                    && (list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < list.getPaddingTop());
        }
        return view.canScrollVertically(-1);
    }
}
